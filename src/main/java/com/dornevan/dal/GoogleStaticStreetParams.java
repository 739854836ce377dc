/*
 * Builds a Google Street View Static API URL for a Location and image size. The heading comes from
 * the Location's bearing, and pitch defaults to 0 in the short constructor. getUrl appends the API
 * key to the URL built by getUrlNoKey.
 */
package com.dornevan.dal;

import android.location.Location;
import android.net.Uri;

public class GoogleStaticStreetParams {

    private String apiKey;

    //W X H
    private int width;
    private int height;

    private double pitch;

    private Location location;


    public GoogleStaticStreetParams(String apiKey, int width, int height, double pitch, Location location) {
        this.apiKey = apiKey;
        this.width = width;
        this.height = height;
        this.location = location;
        this.pitch = pitch;
    }

    public GoogleStaticStreetParams(String apiKey, int width, int height, Location location) {
        this(apiKey, width, height, 0, location);
    }

    public String getApiKey() {
        return apiKey;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Location getLocation() {
        return location;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        // The key is concatenated as raw text, not encoded by the builder; '&' is the right
        // separator because getUrlNoKey always yields a query string.
        return this.getUrlNoKey() + "&key=" + this.getApiKey();
    }

    public String getUrlNoKey() {
        Uri uri = Uri.parse("https://maps.googleapis.com/maps/api/streetview");

        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("location", this.getLocation().getLatitude()+","+this.getLocation().getLongitude());
        builder.appendQueryParameter("size", this.getWidth()+"x"+this.getHeight());
        // Uses the Location's bearing, for example 90.0 gives "90.0"; a Location without a bearing
        // reports 0.0.
        builder.appendQueryParameter("heading", String.valueOf(this.getLocation().getBearing()));
        builder.appendQueryParameter("pitch", String.valueOf(this.pitch));

        uri = builder.build();

        return uri.toString();
    }
}
