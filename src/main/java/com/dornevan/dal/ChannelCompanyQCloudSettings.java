/*
 * Company-scoped cloud setting that also carries a channel, which sits in the third
 * underscore-separated part of the setting code. The parent constructor receives package name,
 * company id, title, data and change time. setChannel then keeps the channel in a field and hands
 * it to setPrefix at index 2, the position from reads it back from. from rebuilds an instance from
 * a generic QCloudSettings by splitting its code.
 */
package com.dornevan.dal;

public class ChannelCompanyQCloudSettings extends CompanyQCloudSettings
{
    private String mChannel;

    public ChannelCompanyQCloudSettings(String pkgName, int companyId, String channel, String title, String data, Long lastChangeEpoch)
    {
        super(pkgName, companyId, title, data, lastChangeEpoch);
        setChannel(channel);
    }

    public String getChannel()
    {
        return mChannel;
    }

    public void setChannel(String channel)
    {
        mChannel = channel;
        setPrefix(2, channel);
    }

    /**
     * Builds a label of the form #<channel> - <name>, for example #3 - <name> for channel 3.
     */
    @Override
    public String getCompareTitle()
    {
        return "#" + getChannel() + " - " + getName();
    }

    public static ChannelCompanyQCloudSettings from(QCloudSettings settings) throws IllegalArgumentException
    {
        String[] prefixes = settings.getCode().split("_");
        String pkgName;
        int companyId;
        String channel;
        String title;
        // Example: code app_12_3_my_title splits into app, 12, 3, my and title, giving package
        // app, company 12, channel 3 and title my_title. At least four parts are required, so
        // app_12_3 or app_12_3_ (split drops the trailing empty part) throws
        // IllegalArgumentException.
        if(prefixes.length < 4)
        {
            throw new IllegalArgumentException("Needs at least 3 prefixes");
        }
        pkgName = prefixes[0];
        try
        {
            companyId = Integer.parseInt(prefixes[1]);
        }
        catch (NumberFormatException e)
        {
            throw new IllegalArgumentException("Invalid prefix 1, companyId");
        }

        channel = prefixes[2];
        try
        {
            // The parsed value is discarded, so this only checks that the channel is an integer;
            // the channel keeps its original text, so 03 stays 03.
            Integer.parseInt(prefixes[2]);
        }
        catch (NumberFormatException e)
        {
            throw new IllegalArgumentException("Invalid prefix 2, channel number");
        }
        title = "";
        for(int i = 3; i < prefixes.length; i++)
        {
            title = title.concat(i > 3 ? "_" : "").concat(prefixes[i]);
        }

        return new ChannelCompanyQCloudSettings(pkgName, companyId, channel, title, settings.getData(), settings.getLastChangeEpoch());
    }
}
