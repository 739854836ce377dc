/*
 * Runs background face validation over photos queued in a local pending table and emails a report
 * for each photo that fails the check. Each sync pass first caches state colours and mail
 * settings, then walks the pending cursor one photo at a time: it trains a recognizer from the
 * user's cached image folder, finds faces in the decoded photo and turns the smallest distance
 * into a percentage. Photos that pass are deleted from the queue. The others get an annotated,
 * resized image that is mailed with the user's stored picture and then logged to the tracker. A
 * temporary copy named with the "a_a_a" prefix is added to the training folder before training and
 * removed afterwards.
 */
package com.pelronix.sync.adapter;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.dal.UserState;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.sync.QuatenusBaseSyncAdapter;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.PendingBackgroundValidationPhoto;
import com.pelronix.database.helper.PendingBackgroundValidationPhotoDatabase;
import com.pelronix.database.provider.helper.StateTypesHelper;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.event.confirmation.StatusConfirmationManager;
import com.pelronix.facerecognition.PersonRecognizer;
import com.pelronix.mail.EmailTemplateContract;
import com.pelronix.mail.GMailSender;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncConstants;
import com.pelronix.ui.ForegroundBackgroundValidationActivity;
import com.pelronix.utils.CameraUtils;
import com.pelronix.utils.CheckpointTrackerEventSender;
import com.pelronix.utils.OpenCVImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;

public class BackgroundValidationSyncAdapter extends QuatenusBaseSyncAdapter {
	/**
	 * Attachment names passed to the mail sender; the captured photo and the user picture each get
	 * a fixed name, whatever their file path.
	 */
	private static final String IMAGE_DUMMY_NAME = "image1.jpg";
	private static final String IMAGE_DUMMY_NAME2 = "image2.jpg";
	private static final String TAG = BackgroundValidationSyncAdapter.class.getSimpleName();
	/**
	 * Built in both constructors and used only to report failed validations after their mail has
	 * been sent.
	 */
	private CheckpointTrackerEventSender mEventSender;
	ContentResolver mContentResolver;
	/**
	 * Size argument given to resizeAndRotateImage for the emailed photo, with rotation 0.
	 */
	private static final int IMAGE_SIZE = 240;
	
	private final boolean LOG = true;
	
    	@Override
	protected boolean showDebugLogs() {
		return LOG;
	}
	
	static{
		if (!OpenCVLoader.initDebug()) {
					LogUtils.log(Log.DEBUG, "ERROR", "Unable to load OpenCV");
				} else {
					LogUtils.log(Log.DEBUG, "SUCCESS", "OpenCV loaded");
				}
	}
	
		
	public BackgroundValidationSyncAdapter(Context context,
			boolean autoInitialize) {
		super(context, autoInitialize);
		mContentResolver = context.getContentResolver();
        	mEventSender = new CheckpointTrackerEventSender(context);
	}

	public BackgroundValidationSyncAdapter(Context context,
			boolean autoInitialize, boolean allowParallelSyncs) {
		super(context, autoInitialize, allowParallelSyncs);
		mContentResolver = context.getContentResolver();
        	mEventSender = new CheckpointTrackerEventSender(context);
	}
	
	private void log(int priority, String tag, String msg){
		LogUtils.log(priority, tag, msg);
	}
	
	private void printException(Exception e){
		LogUtils.printException(e);
	}

	/**
	 * The authority must have an entry in SyncConstants.SYNC_FREQUENCY, because the boxed value is
	 * unboxed to a long.
	 */
	@Override
	protected long getSyncFrequency() {
		return SyncConstants.SYNC_FREQUENCY.get(getAuthority());
	}

	@Override
	public void onPerformSyncQuatenus(Account account, Bundle extras,
			String authority, ContentProviderClient provider,
			SyncResult syncResult) {
		log("Sync Started");
		
		CPAppPreferences preferences = CPAppPreferences.get();
		// Preferences are reloaded before any setting below is read, so each sync sees the current
		// values.
		ApplicationPreferences.getInstance().load(); 
		
		Cursor c = null;
		try{
		
			PendingBackgroundValidationPhotoDatabase pendingProxy = new PendingBackgroundValidationPhotoDatabase(getContext());
			/*
			 * Take all pending photos
			 */
			c = pendingProxy.getAllPendingBackgroundValidationPhotoCursor();
			if(c!=null){
				if(c.getCount()>0){
					ImageManager imageManager = ServiceFactory.getInstance().getService(ImageManager.class, getContext());
					String cacheDirectory = imageManager.getCacheDirectory();
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy H:mm:ss",
							Locale.getDefault());
					dateFormat.setTimeZone(TimeZone.getDefault());
					String company = preferences.getCompanyName();
					int companyId = preferences.getCompanyId();
					String device = preferences.getDeviceDescription();
					String sn = DeviceUtils.getDeviceIMEI(getContext());
					String timeZone = TimeZone.getDefault().getDisplayName();
					String region = Locale.getDefault().getDisplayCountry();
					
					// Maps a state configuration id to an RGB colour, built once per sync so each
					// email can tint its state without another query.
					Map<Integer,Integer> stateColors = new HashMap<Integer,Integer>();
					/*
					 * We create a cache
					 */
					Cursor userStates = StateTypesHelper.getAllCursor(preferences.getCompanyId());
					if(userStates!=null){
						try {
							if(userStates.moveToFirst()){
								Map<String, Integer> userStateColumnsMap = StateTypesHelper.getColumns(userStates);
								do{
									UserState state = StateTypesHelper.getCurrentFromCursor(userStates, userStateColumnsMap);
									stateColors.put(state.getUserStateConfigurationId(), 
											ColorUtils.stringColorToRGB(state.getStateColor()));
								}while(userStates.moveToNext());
							}
						}finally{
							userStates.close();
						}
						
					}
					
					/*
					 * Send pending emails
					 */
					final String senderMail = preferences.getBackgroundValidationSenderMail();
					
					String senderPassword;
					try {
						// If the stored password cannot be decoded, the sync returns at once: the
						// finally block still closes the cursor, no photo is touched and "Sync
						// Ended" is not logged.
						senderPassword = QuatenusCrypt.getInstance().decode(getContext(), preferences.getBackgroundValidationSenderPassword());
					} catch (Exception e) {
						LogUtils.printException(e, false);
						return;
					}
					final String receiverMail = preferences.getBackgroundValidationReceiversMail();
					
					String title = getContext().getResources().getString(R.string.email_contract_title);
					String noFacialRecognitionText = getContext().getString(R.string.no_facial_recognition);
					String noComparisonText =  getContext().getString(R.string.no_comparison);
					
					// These three flags are read once per sync. The first two force an email when
					// no training photos exist or no face was compared. The third adds face boxes
					// and per-face percentages to the email.
					final boolean sendOnNoFacialRecognition = preferences.setSendOnNoFacialRecognitionBackVali();
					final boolean sendOnNoComparison = preferences.sendOnNoComparisonBackVali();
					final boolean sendDetailedFacialRecognition = preferences.sendDetailedFacialRecognitionBackVali();
					if(c.moveToFirst()) {
						boolean hasNext;
						photoLoop:
						do {
							/*
							 * Extract the information from the cursor
							 */
							PendingBackgroundValidationPhoto photo = pendingProxy.getCurrentPendingPhotoFromCursor(c);
							// Rows with a negative user id are skipped and stay in the pending
							// table.
							if(photo.getUserId()>-1){
								// Temporary image per user id in the app cache. It first holds the
								// original decode and is later overwritten by the annotated,
								// resized version that gets attached.
								String tmpImagePath = getContext().getCacheDir()+ "/bv_" + photo.getUserId() + ".jpg";
								String userValidationFolder = cacheDirectory+ photo.getUserId() + "/";								
								
								// The copy must exist before train() so the recognizer reads it
								// along with the user's own photos; it is deleted after the photo
								// is handled.
								createDummyPhoto(userValidationFolder, photo.getUserId());
								PersonRecognizer recognizer = new PersonRecognizer(userValidationFolder);
								recognizer.train();
								// A photo is processed when the model can predict or no training
								// photos were read at all; if photos were read but prediction is
								// not possible, the row stays pending.
								if(recognizer.canPredict() || recognizer.getNReadPhotos()==0) {
									String encodedPhotoStr=photo.getPhoto();						
									byte[] decodedPhoto = Base64.decode(encodedPhotoStr, Base64.NO_WRAP);
									int photoLength=decodedPhoto.length;
									Bitmap btMap=BitmapFactory.decodeByteArray(decodedPhoto, 0, photoLength);
									saveBitmap(btMap, tmpImagePath);
									OpenCVImageUtils openCVImageUtils =new OpenCVImageUtils(getContext());
									// Face detection falls back in order: getFaces, then
									// getFacesAgressive, then getFacesDefault, each tried only
									// when the one before found no face.
									Rect[] faces = openCVImageUtils.getFaces(decodedPhoto);
									if (faces.length==0){
										faces = openCVImageUtils.getFacesAgressive(decodedPhoto);
									}
									if (faces.length==0){
										faces = openCVImageUtils.getFacesDefault(decodedPhoto);
									}
									Mat mat = new Mat() ;
									Mat mat_color = new Mat();
									Utils.bitmapToMat(btMap, mat_color);
									// Prediction runs on the grey copy, while the colour copy is
									// kept for drawing the face boxes later.
									Imgproc.cvtColor(mat_color,mat,Imgproc.COLOR_RGB2GRAY);	

									/*
				    		   		 * Predict the distance of each face
				    		   		 */								
									int tempSmallDistance=999;
									int smallDistanceFace=-1;
									List<Integer> distances = new ArrayList<Integer>();
									if(recognizer.getNReadPhotos()>0){
										for(int i=0;i<faces.length;i++){
											Mat croppedImage = mat.submat(faces[i]);
											recognizer.predict(croppedImage);
											int distance=recognizer.getDistance();
											distances.add(distance);
											// Keeps the smallest distance seen and the index of
											// its face; on a tie the earlier face wins, because
											// the test is strictly less.
											if(distance<tempSmallDistance && tempSmallDistance!=-1){
												tempSmallDistance=distance;
												smallDistanceFace=i;
											}
											croppedImage.release();
										}
									}
									// The percentage comes from the best distance, or from 999
									// when nothing was compared.
									int percent = CameraUtils.absoluteToPercentage2(tempSmallDistance);
									
									
									// The photo passes only if the score reaches the threshold and
									// neither forced-report case applies. For example, with no
									// training photos and sendOnNoFacialRecognition set, the email
									// branch runs whatever the score is.
									if(percent >= preferences.getBackgroundValidationThresholdPercentage()
											&& !(recognizer.getNReadPhotos()==0 && sendOnNoFacialRecognition)
											&& !(tempSmallDistance==999 && sendOnNoComparison)){
										/*
										 * we continue
										 */
										pendingProxy.deletePendingPhoto(photo.getRowId());
										// A passed photo leaves no trace: its row and its
										// temporary image are both removed.
										new File(tmpImagePath).delete();
									}else{
										if(tempSmallDistance!=999){
					    		   			percent = CameraUtils.absoluteToPercentage2(tempSmallDistance);
					    		   		}else{
					    		   			// With no comparison the reported score is forced to
					    		   			// 0, and that value is also sent to the tracker.
					    		   			percent = 0;
					    		   		}
										
										String percentText = String.valueOf(percent) + "%"; 
										// The "no training photos" text takes priority over "no
										// comparison" when both cases hold.
										if(recognizer.getNReadPhotos()==0){
											percentText = noFacialRecognitionText;
										}else if(tempSmallDistance==999){
											percentText = noComparisonText;
										}
										// Without detailed mode the comparison field is just the
										// single percentage or message above.
										String distanceList=percentText;
										if(sendDetailedFacialRecognition){
											// Draw a rectangle over each face, green for the closest one
											for(int i=0;i<faces.length;i++){ 
											// Only the face at smallDistanceFace is drawn green;
											// with no distances it stays -1, so every face is
											// drawn red.
											if(smallDistanceFace==i){
												Imgproc.rectangle(mat_color, faces[i].tl(), faces[i].br(), ForegroundBackgroundValidationActivity.FACE_RECT_COLOR_GREEN, 3);													   			
											}else{
												Imgproc.rectangle(mat_color, faces[i].tl(), faces[i].br(), ForegroundBackgroundValidationActivity.FACE_RECT_COLOR_RED, 3);
											}					    	 
										}
				    		   			 
										// Lists each face's score in detection order, with 999
										// shown as 0%. For example, distances of 999 and 999 give
										// "0%, 0%".
										if(distances.size()>0){
						    		   			 int comparison;
						    		   			 if(distances.get(0) != 999){
						    		   				 comparison = CameraUtils.absoluteToPercentage2(distances.get(0));
						    		   			 }else{
						    		   				 comparison = 0;
						    		   			 }
						    		   			 distanceList = String.valueOf(comparison) + "%";
						    		   			 for(int i=1;i<distances.size();i++){
						    		   				 if(distances.get(i) != 999)
						    		   					 comparison = CameraUtils.absoluteToPercentage2(distances.get(i));
						    		   				 else
						    		   					 comparison = 0;
						    		   				 distanceList +=(", "+String.valueOf(comparison) + "%");
						    		   			 }
						    		   		 }
				    		   			
									}
										// The colour mat, with any drawn boxes, is written back
										// into the original bitmap before compression.
										Utils.matToBitmap(mat_color, btMap);									
										ByteArrayOutputStream stream = new ByteArrayOutputStream();
										btMap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
										
										byte[] byteArray = stream.toByteArray();
										// The full-quality JPEG is resized with rotation 0 and
										// saved over the temporary file, so the attachment is the
										// reduced image.
										byteArray =StatusConfirmationManager.resizeAndRotateImage(byteArray, 0, IMAGE_SIZE) ;
										Bitmap resizedBitmap=BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
										saveBitmap(resizedBitmap, tmpImagePath);
										resizedBitmap.recycle();
										Long epoch = photo.getPhotoCreationEpoch();
										// DateFormat.format accepts a Number as milliseconds since
										// the epoch, so the stored creation epoch is read as
										// milliseconds in the device time zone.
										String date = dateFormat.format(epoch);
										QuatenusCheckPointUser user = UserHelper.getUser(photo.getUserId())	;															
										// When no user is found, no mail is sent and the row and
										// temporary file stay in place for a later sync.
										if(user!=null){
											// The label is the name plus the display id in
											// brackets, or the offline-user text when the display
											// id is negative. For example, id 42 gives "Name
											// [42]".
											String username = user.getName() + " [" + ((user.getDisplayUserId()<0)?getContext().getResources().getString(R.string.offline_user):String.valueOf(user.getDisplayUserId())) + "]";
											String state = photo.getStateName();
											// LinkedHashMap keeps the insertion order, which is
											// the order the fields are passed to the template.
											Map<Integer, String> fieldMap = new LinkedHashMap<Integer, String>();
											fieldMap.put(R.string.email_contract_company, company);
											fieldMap.put(R.string.email_contract_username, username);
											fieldMap.put(R.string.email_contract_date, date);
											fieldMap.put(R.string.email_contract_comparison, distanceList);
											fieldMap.put(R.string.email_contract_device, device);
											fieldMap.put(R.string.email_contract_device_serial_number, sn);
											fieldMap.put(R.string.email_contract_device_time_zone, timeZone);
											fieldMap.put(R.string.email_contract_device_country_region, region);
											fieldMap.put(R.string.printer_comment, photo.getComment());
											Map<String, String> attachMap = new LinkedHashMap<String, String>();
											EmailTemplateContract emailContract = new EmailTemplateContract(getContext());
											final String userImagePath = imageManager.getCacheDirectory() + imageManager.getImageName(user.getCompanyIdForPic(), user.getDisplayUserId(), ImageTargetType.USER);
											try{
												List<String> openCvInfo = new ArrayList<String>();
												openCvInfo.add(recognizer.toString());
												openCvInfo.add(openCVImageUtils.toString());
												GMailSender sender = GMailSender.getInstance();
												sender.setAuthentication(senderMail, senderPassword);
												// addAttachment returns the key that the template
												// uses for each image; the map pairs it with its
												// caption.
												attachMap.put(sender.addAttachment(tmpImagePath,IMAGE_DUMMY_NAME), getContext().getResources().getString(R.string.email_contract_photo_captured));
												if(new File(userImagePath).exists()){
													attachMap.put(sender.addAttachment(userImagePath,IMAGE_DUMMY_NAME2), getContext().getResources().getString(R.string.email_contract_photo_user));
												}else{
													// When the user has no cached picture, the default
													// icon is scaled to 128 by 128 and attached under
													// the same name and caption.
													Bitmap defaultIcon = BitmapFactory.decodeResource(getContext().getResources(),R.drawable.user_icon_default);
													final int defImgSize = 128;
													Bitmap defaultIconSized = ImageUtils.getScaledBitmap(defaultIcon, defImgSize, defImgSize);
													attachMap.put(sender.addAttachment(defaultIconSized,IMAGE_DUMMY_NAME2), getContext().getResources().getString(R.string.email_contract_photo_user));
													defaultIconSized.recycle();
												}
												String template = emailContract.getTemplate(state, stateColors.get(photo.getStateId()), fieldMap, attachMap, openCvInfo);
							            		sender.sendMail(senderMail, receiverMail, title, template);
							            		// The row is deleted and the tracker event sent only
							            		// after sendMail returns without an exception.
							            		pendingProxy.deletePendingPhoto(photo.getRowId());
												new File(tmpImagePath).delete();
												sendEventToTracker(photo,companyId , percent);
											}catch(Exception e){
												LogUtils.printException(e, false);
												mat.release();
												mat_color.release();
												deleteDummyPhotos(userValidationFolder);
												// On any mail or attachment failure, the native mats
												// and the temporary copy are released first. The
												// loop then stops, so this photo and all photos
												// after it stay pending for the next sync.
												break photoLoop;
											}
										}
									}
									mat.release();
									mat_color.release();
								}
								deleteDummyPhotos(userValidationFolder);
							}
							
							try {
								// Rows are deleted while the cursor is open, so a closed cursor or
								// an IllegalStateException from moveToNext ends the loop instead
								// of failing the sync.
								hasNext = !c.isClosed() && c.moveToNext();
							} catch (IllegalStateException e) {
								hasNext = false;
							}
							
						}while(hasNext);
					}					
				}
			}
		}finally{
			// Closes the pending cursor on every exit, including the early return and the loop
			// break.
			if(c!=null && !c.isClosed()){
				c.close();
			}
		}
		
		log("Sync Ended");
	}

	@Override
	protected String getUriSyncAdapter() {
		return getAuthority();
	}

	@Override
	protected boolean abortSyncCustom() {
		return false;
	}

	@Override
	public String getIssueToInform() {
		return null;
	}
	
	private long sendEventToTracker(PendingBackgroundValidationPhoto pPhoto,int companyId , int percent) {
		return mEventSender.sendBackValidationFailed(pPhoto, companyId,percent);
	}
	
	/**
	 * Copies the first file found with a case-insensitive ".jpg" ending into
	 * "a_a_a<userId>-999.jpg" in the same folder, creating the folder if needed. It returns true
	 * only when the copy completes, and false for an empty folder or an I/O error.
	 */
	private boolean createDummyPhoto(String folder,  int userId){
		File folderFile = new File(folder);
		if(!folderFile.exists()){
			folderFile.mkdirs();
		}
		File[] dFiles = folderFile.listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String filename) {
				return filename.toLowerCase().endsWith(".jpg");
			}
		});
		
		if(dFiles!=null && dFiles.length>0){
			InputStream in = null;
			OutputStream out = null;
			try {

			    in = new FileInputStream(dFiles[0].getAbsolutePath());
			    out = new FileOutputStream(folder + "a_a_a" + userId + "-999.jpg");

			    byte[] buf = new byte[1024];
			    int len;
			    // Copies in 1024-byte chunks until read returns 0 or less; the finally block
			    // closes both streams again, and any error there is only logged.
			    while ((len = in.read(buf)) > 0) {
			        out.write(buf, 0, len);
			    }
			    in.close();
			    out.close();
			    return true;
			    
			} catch (FileNotFoundException e) {
				printException(e);
			} catch (IOException e) {
				printException(e);
		   	} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						printException(e);
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						printException(e);
					}
				}
		   	}
		}
		
	    return false;
	}
	
	/**
	 * Deletes every file whose name starts with "a_a_a" in any letter case. A missing folder is
	 * created first, so the listing does not return null for that reason.
	 */
	private void deleteDummyPhotos(String folder){
		File folderFile = new File(folder);
		if(!folderFile.exists()){
			folderFile.mkdirs();
		}
		File[] dFiles = folderFile.listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String filename) {
				return filename.toLowerCase().startsWith("a_a_a");
			}
		});
		if(dFiles!=null){
			for(int i=0;i<dFiles.length;i++){
			    dFiles[i].delete();
			}
		}
	}
	
	/**
	 * Writes the bitmap as a JPEG at quality 100 and then makes the file readable by all users.
	 * Errors are printed and swallowed, so callers get no signal that the write failed.
	 */
	private void saveBitmap(Bitmap bitmap, String imagePath){
		 FileOutputStream fileOutputStream = null;
		 try {
			fileOutputStream =
			 new FileOutputStream(imagePath);
			 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			 new File(imagePath).setReadable(true, false);
		 } catch (Exception e) {
			 e.printStackTrace();
		 } finally {
		      if (fileOutputStream != null) {
		           try {
		                fileOutputStream.close();
		           } catch (IOException e) {
		                e.printStackTrace();
		           }
		      }
		 }
	}
	
	/**
	 * Copies a raw resource into the app-private "cascade" directory under the resource's entry
	 * name, overwriting any earlier copy, and returns its absolute path. Read or write errors are
	 * thrown to the caller.
	 */
	private String getTempPathFromResource(int id) throws IOException{
	    InputStream is = getContext().getResources().openRawResource(id);
	    File cascadeDir
	      = getContext().getDir("cascade", Context.MODE_PRIVATE);
	    File tempFile 
	      = new File(cascadeDir, getContext().getResources().getResourceEntryName(id));
	    FileOutputStream os = new FileOutputStream(tempFile);

	    byte[] buf = new byte[4096];
	    int n;
	    // Copies in 4096-byte chunks until read returns -1 at end of stream.
	    while((n = is.read(buf)) != -1){
	        os.write(buf, 0, n);
	    }
	    is.close();
	    os.close(); 

	    return tempFile.getAbsolutePath();
	}
	
	
}
