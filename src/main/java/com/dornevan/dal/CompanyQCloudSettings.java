/*
 * Cloud setting scoped to a company, whose code is laid out as package_companyId_title. The
 * constructor hands the parent a company setting access interface together with the package name
 * and the company id as text. setCompanyId then stores the id through the parent and also writes
 * it into prefix slot 1 via setPrefix. from parses a generic QCloudSettings code back into this
 * layout.
 */
package com.dornevan.dal;

import com.dornevan.web.loaders.WSSettingPost;

public class CompanyQCloudSettings extends QCloudSettings
{
    public CompanyQCloudSettings(String pkgName, int companyId, String title, String data, Long lastChangeEpoch)
    {
        super(new WSSettingPost.CompanySettingAccessInterface(), title, data, lastChangeEpoch, pkgName, String.valueOf(companyId));
        setCompanyId(companyId);
    }

    @Override
    public void setCompanyId(int companyId)
    {
        super.setCompanyId(companyId);
        setPrefix(1, String.valueOf(companyId));
    }

    public static CompanyQCloudSettings from(QCloudSettings settings) throws IllegalArgumentException
    {
        // Example: code app_12_my_title gives package app, company 12 and title my_title. A code
        // with fewer than three parts, or whose second part is not an integer, throws
        // IllegalArgumentException. A channel code such as app_12_3_x is accepted here with title
        // 3_x.
        String[] prefixes = settings.getCode().split("_");
        String pkgName;
        int companyId;
        String title;
        if(prefixes.length < 3)
        {
            throw new IllegalArgumentException("Needs at least 2 prefixes");
        }
        pkgName = prefixes[0];
        try
        {
            companyId = Integer.parseInt(prefixes[1]);
        }
        catch (NumberFormatException e)
        {
            throw new IllegalArgumentException("Invalid perfix 1, companyId");
        }

        title = "";
        for(int i = 2; i < prefixes.length; i++)
        {
            title = title.concat(i > 2 ? "_" : "").concat(prefixes[i]);
        }

        return new CompanyQCloudSettings(pkgName, companyId, title, settings.getData(), settings.getLastChangeEpoch());
    }
}
