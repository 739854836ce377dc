/*
 * Lists weather forecast entries, one row per WeatherData, labelling the first two rows as today
 * and tomorrow and later rows with a short date. Each row shows a min/max temperature in the unit
 * chosen in preferences, a description that prefers the localized text, and an icon looked up from
 * the weather code. Rows are inflated anew on every getView call, and convertView is not used.
 */
package com.pelronix.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornevan.weather.Constant;
import com.dornevan.weather.WeatherData;
import com.pelronix.R;
import com.pelronix.preferences.CPAppPreferences;

import java.text.DateFormat;
import java.util.List;

public class WeatherListAdapter extends BaseAdapter {
    private Context context;
    private List<WeatherData> values;

    public WeatherListAdapter(Context context, List<WeatherData> values) {
        
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row shares id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.view_list_element_weather, parent, false);
        
        TextView tvData = (TextView)rowView.findViewById(R.id.textview_date);
        TextView tvTemp = (TextView)rowView.findViewById(R.id.screensaver_temp);
        TextView tvDescription = (TextView)rowView.findViewById(R.id.screensaver_temp_desc);
            
        // set data
        if (position == 0) 
            tvData.setText(R.string.today);            
        else if (position == 1)
            tvData.setText(R.string.tomorrow);
        else {
            // Dates after tomorrow use the short date style of the device configuration's locale.
            DateFormat df_date = 
                    DateFormat.getDateInstance(DateFormat.SHORT, 
                            this.context.getResources().getConfiguration().locale);
            tvData.setText(df_date.format(values.get(position).getStartDate()));
        }
        
        tvTemp.setText(getTemp(position));
        // A null or empty localized description falls back to the raw description.
        if (values.get(position).getDescriptionLocalized() != null && 
            !values.get(position).getDescriptionLocalized().equals(""))
            tvDescription.setText(values.get(position).getDescriptionLocalized());
        else
            tvDescription.setText(values.get(position).getDescription());
        Integer idIco;
        idIco = Constant.ICON_WSID_LOCALID_MAP.
                get(values.get(position).getWeatherCode());
        // A weather code without a mapped icon leaves the description without a drawable; a mapped
        // icon is placed to the right of the text.
        if (idIco != null)
            tvDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, idIco, 0);            

        return rowView;
    }


    private CharSequence getTemp(int position) {
        StringBuilder sbTemp = new StringBuilder();
        String tempUnit = CPAppPreferences.get().getTemperatureUnits();
        
        // Only "F" selects Fahrenheit values, and any other unit shows Celsius; for a minimum of
        // 12 and a maximum of 20 with unit "C", the text reads "12/20ºC".
        if (tempUnit.equals("F")) {
            sbTemp.append(values.get(position).getTempMinF()).append("/").append(values.get(position).getTempMaxF());
        } else {
            sbTemp.append(values.get(position).getTempMinC()).append("/").append(values.get(position).getTempMaxC());
        }
        sbTemp.append("\u00BA").append(tempUnit);
        
        return sbTemp.toString();
    }
}
