/*
 * Collects the inputs for a Google Static Maps request, and getUrl turns them into a query URL.
 * The map center comes from the center string when it is set, otherwise from the Location's
 * latitude and longitude. Scale, format, maptype, language and region are appended only when they
 * are non-null, and all markers are joined into one markers parameter. The two short constructors
 * set just the required values and start with an empty marker list.
 */
package com.dornevan.dal;

import android.location.Location;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class GoogleStaticMapParams {

    //Required
    private String apiKey;
    /**
     * Width and height go into the size parameter as width x height.
     */
    private int width;
    private int height;

    /**
     * An Integer rather than an int, so null means getUrl leaves the scale parameter out.
     */
    private Integer scale;

    private int zoom;

    //Can use location or address
    private Location location;
    /**
     * When non-null, getUrl uses this string as the center and ignores location.
     */
    private String center;


    //Optional:
    private GoogleStaticMapType maptype;
    private GoogleStaticMapImageFormat imageFormat;
    private String language;
    private String region;

    //Markers
    private List<Location> markers;

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Stores every argument as given; the markers list is not copied, so addMarker and
     * removeMarker change the caller's list, and it must not be null.
     */
    public GoogleStaticMapParams(
            String apiKey,
            int width,
            int height,
            String center,
            Integer scale,
            int zoom,
            Location location,
            String region,
            String lang,
            GoogleStaticMapType maptype,
            GoogleStaticMapImageFormat imageFormat,
            List<Location> markers,
            String address
    ) {

        this.region = region;

        this.apiKey = apiKey;
        this.width = width;
        this.height = height;
        this.scale = scale;

        this.zoom = zoom;

        this.location = location;
        this.center = center;

        this.maptype = maptype;
        this.imageFormat = imageFormat;
        this.language = lang;

        this.markers = markers;
        this.address = address;
    }

    /**
     * The map is centered on a Location; center is null, so getUrl builds the center from latitude
     * and longitude.
     */
    public GoogleStaticMapParams(String apiKey, int width, int height, int zoom, Location location) {
        this(apiKey, width, height, null, null, zoom, location, null, null, null, null, new ArrayList<Location>(), "");
    }

    /**
     * The map is centered on a center string; location is null, so this string must be non-null
     * for getUrl to work.
     */
    public GoogleStaticMapParams(String apiKey, int width, int height, int zoom, String addressCenter) {
        this(apiKey, width, height, addressCenter, null, zoom, null, null, null, null, null, new ArrayList<Location>(), "");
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

    public Integer getScale() {
        return scale;
    }

    public int getZoom() {
        return zoom;
    }

    public Location getLocation() {
        return location;
    }

    public String getCenter() {
        return center;
    }

    public GoogleStaticMapType getMaptype() {
        return maptype;
    }

    public GoogleStaticMapImageFormat getImageFormat() {
        return imageFormat;
    }

    public String getLanguage() {
        return language;
    }

    public String getRegion() {
        return region;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setScale(Integer scale) {
        this.scale = scale;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public void setMaptype(GoogleStaticMapType maptype) {
        this.maptype = maptype;
    }

    public void setImageFormat(GoogleStaticMapImageFormat imageFormat) {
        this.imageFormat = imageFormat;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void addMarker(Location location) {
        this.markers.add(location);
    }

    public void removeMarker(Location location) {
        this.markers.remove(location);
    }

    public void removeAllMarkers() {
        this.markers.clear();
    }

    public String getUrl() {
        // Base endpoint; the builder percent-encodes each parameter value it appends.
        Uri uri = Uri.parse("https://maps.googleapis.com/maps/api/staticmap");

        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("key", this.getApiKey());
        // At least one of center and location must be set; with both null, the else branch throws
        // NullPointerException.
        if (this.getCenter() != null) {
            builder.appendQueryParameter("center", this.getCenter());
        } else {
            // For example, latitude 38.7 and longitude -9.1 give the value "38.7,-9.1".
            builder.appendQueryParameter("center", this.getLocation().getLatitude()+","+this.getLocation().getLongitude());
        }
        builder.appendQueryParameter("zoom", String.valueOf(this.getZoom()));
        // For example, width 600 and height 300 give "600x300".
        builder.appendQueryParameter("size", this.getWidth()+"x"+this.getHeight());
        if(this.getScale() != null) {
            builder.appendQueryParameter("scale", String.valueOf(this.getScale()));
        }
        if(this.getImageFormat() != null) {
            builder.appendQueryParameter("format", this.getImageFormat().getValue());
        }
        if(this.getMaptype() != null) {
            builder.appendQueryParameter("maptype", this.getMaptype().getValue());
        }
        if(this.getLanguage() != null) {
            builder.appendQueryParameter("language", this.getLanguage());
        }
        if(this.getRegion() != null) {
            builder.appendQueryParameter("region", this.getRegion());
        }
        // Markers are joined with ':' into one value; for example, (1.0,2.0) and (3.0,4.0) give
        // "1.0,2.0:3.0,4.0". With no markers, the parameter is left out.
        if (this.markers.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.markers.get(0).getLatitude()).append(",").append(this.markers.get(0).getLongitude());

            for (int i = 1; i < this.markers.size(); i++) {
                stringBuilder.append(":").append(this.markers.get(i).getLatitude()).append(",").append(this.markers.get(i).getLongitude());
            }

            builder.appendQueryParameter("markers", stringBuilder.toString());
        }

        uri = builder.build();

        return uri.toString();
    }

    /**
     * Each constant carries the exact string sent as the format parameter.
     */
    public enum GoogleStaticMapImageFormat {
        PNG8("png8"),
        PNG("png"),
        PNG32("png32"),
        GIF("gif"),
        JPG("jpg"),
        JPG_BASELINE("jpg-baseline");

        private String value;

        GoogleStaticMapImageFormat(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * Each constant carries the exact string sent as the maptype parameter.
     */
    public enum GoogleStaticMapType {
        ROADMAP("roadmap"),
        SATELLITE("satellite"),
        TERRAIN("terrain"),
        HYBRID("hybrid");

        private String value;

        GoogleStaticMapType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }
}
