/*
 * Lists the jpg files in the qmxcamera folder on external storage, shows them as CheckImage tiles
 * in a grid, and returns a chosen file name to the caller. onCreate hides the action bar when
 * there is one, scans the folder, filters by extension through getAcceptedFileTypes and hands the
 * paths to ImageAdapter. The adapter decodes each bitmap once at reduced size and keeps it in a
 * map keyed by path. Tapping a tile sets RESULT_OK with a fileName extra and finishes the
 * activity.
 */
package com.bravaren.testing;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.jaredrummler.cyanea.app.CyaneaActivity;
import com.bravaren.CheckImage;
import com.bravaren.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Testing prototype of the CheckImage class, showing the images of the qmxcamera folder in a GridView.
 */
public class CheckImagePrototypeActivity extends CyaneaActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Optional runs hide only when getActionBar returns non-null; the value returned by
		// transform is ignored.
		Optional.fromNullable(getActionBar()).transform(new Function<ActionBar, Object>(){
			
			@Override
			public Object apply(ActionBar actionbar) {
				actionbar.hide();
				return 0;
			}});
		setContentView(R.layout.checkimageprototype);

		
		File fullOutputDirectory = new File( Environment.getExternalStorageDirectory(), "qmxcamera" );
		List<String> fileNames = new ArrayList<String>();
		File [] files = fullOutputDirectory.listFiles();
		// listFiles() returns null if the folder is missing or unreadable
		if (files != null){
			for (File file: files){
				String fileName = file.getAbsolutePath();
				if (file.isFile()){
					String extension = "";
					// The dot is searched in the whole absolute path, and the extension is
					// whatever follows the last dot: "/x/qmxcamera/IMG_1.JPG" gives "JPG", which
					// is lowercased to "jpg" and accepted. A path with no dot gives an empty
					// extension, which the jpg list rejects.
					if (fileName.indexOf( '.' ) > 0){
						extension = fileName.substring( fileName.lastIndexOf( '.' ) + 1 );
					}
					// A null list would accept every file. The list returned now holds only "jpg",
					// and it is compared against the extension lowercased with the default locale.
					if ((getAcceptedFileTypes()==null) || (getAcceptedFileTypes().contains( extension.toLowerCase( Locale.getDefault() )))){
						fileNames.add( fileName );
					}
				}
			}
		}
		GridView gridView = (GridView) findViewById(R.id.myGrid);		
		gridView.setAdapter(new ImageAdapter( this, fileNames));
		   gridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
		        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		        	Intent intent = new Intent();
					Bundle bundle = getIntent().getExtras();
					// The name is read from the launching intent's fileNames extra at the tapped
					// position, not from the grid's own list. The caller must therefore pass a
					// list in the same order as the grid, and the intent needs extras for bundle
					// to be non-null.
					intent.putExtra("fileName", bundle.getStringArrayList( "fileNames" ).get( position ));
					setResult(RESULT_OK, intent);
					finish();
		        }
		    } );
	}	
	
	/**
	 * Returns the list of accepted file extensions or null if no restriction
	 * is necessary.
	 */
	public List<String> getAcceptedFileTypes(){
		// A new list is built on each call, so the filter above builds it twice for every file.
		List<String> ret = new ArrayList<String>();
		ret.add( "jpg" );
		return ret;
	}

	/**
	 * Grid adapter with one tile per path; both getItem and getItemId return the position itself.
	 */
	public class ImageAdapter extends BaseAdapter {

		private Context mContext;
		private List<String> fileNames;
		/**
		 * Decoded bitmaps keyed by path; nothing removes entries, so every image shown stays in
		 * memory for as long as the adapter lives.
		 */
		HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>(); 

		public ImageAdapter(Context c, List<String> fileNames) {
			this.fileNames = fileNames;
			mContext = c;
		}

		public int getCount() {
			return fileNames.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		// create a new CheckImage for each item referenced by the Adapter
		public View getView(int position, View convertView, ViewGroup parent) {
			CheckImage checkImage;
			// New tiles get a fixed 145 by 145 pixel size, a white background and 8 pixels of
			// padding. A recycled view keeps those settings, and only its image and check state
			// are replaced.
			if (convertView == null) {
				checkImage = new CheckImage(mContext, null);
				checkImage.setLayoutParams(new AbsListView.LayoutParams(145, 145));
				checkImage.setBackgroundColor( getResources().getColor( android.R.color.white ));
				checkImage.getImageView().setAdjustViewBounds( true );
				checkImage.getImageView().setScaleType( ImageView.ScaleType.FIT_XY);
				checkImage.setPadding(8, 8, 8, 8);
			} else {
				checkImage = (CheckImage) convertView;
			}
			// Any exception while loading is dropped, so a recycled tile then keeps the image it
			// showed before.
			try{				
				Bitmap theImage = bitmapCache.get( fileNames.get( position ) );
				if (theImage == null){
					BitmapFactory.Options options = new BitmapFactory.Options();
			        // An inSampleSize of 4 decodes at a quarter of the width and height: a
			        // 4000x3000 photo becomes 1000x750, a sixteenth of the pixels.
			        options.inSampleSize = 4;
					theImage = BitmapFactory.decodeFile( fileNames.get(position), options );
					// decodeFile returns null for a file it cannot decode. That null is stored, so
					// the next lookup misses again and decoding is retried.
					bitmapCache.put( fileNames.get(position), theImage );
				}
				BitmapDrawable drawable = new BitmapDrawable(getResources(),theImage );
				checkImage.setImage( drawable );
				// Every bind clears the check mark, so a recycled tile never carries over a
				// checked state.
				checkImage.setChecked( false );
			} catch (Exception e){
				
			}
			return checkImage;
		}
	}
	
}
