/*
 * Maps each role service content type to an enum entry that builds the download executor for it
 * and lists the device requirements it needs. The constructor fills the lookup map once from
 * getCommandMap. getExecutor, getRequiredFeatures and getOptionalFeatures each resolve the
 * service's content type code through RoleServiceContentTypes.byType, then delegate to the
 * matching entry and pass on the service's extra params. The two feature methods share
 * getRequirements and differ only in the required flag. The enabled flag they pass is true only
 * when both the role and the service report valid.
 */
package com.dornevan.roles.executor;

import android.content.Context;

import com.dornevan.roles.RoleServiceContentTypes;
import com.dornevan.roles.database.contract.Role;
import com.dornevan.roles.database.contract.RoleService;
import com.dornevan.roles.executor.requirements.RoleServiceExecutorRequirement;
import com.dornevan.roles.executors.GenericApkDownload;
import com.dornevan.roles.executors.GenericDownload;

import java.util.HashMap;
import java.util.Map;

import static com.dornevan.roles.executor.requirements.RoleServiceExecutorRequirement.GLOBALWFRE17_ACCESS;
import static com.dornevan.roles.executor.requirements.RoleServiceExecutorRequirement.INSTALL_APK_CONFIRMATION;
import static com.dornevan.roles.executor.requirements.RoleServiceExecutorRequirement.INTERNET_ACCESS;
import static com.dornevan.roles.executor.requirements.RoleServiceExecutorRequirement.SD_CARD;

public class RoleServiceExecutorFactory {

    /**
     * Filled once in the constructor; each value is an enum constant acting as the provider of
     * executors and requirements for its content type.
     */
    private Map<RoleServiceContentTypes, RoleServiceActionExecutor> mFactory = new HashMap<>();

    private final Context mContext;

    public RoleServiceExecutorFactory(Context context) {
        mContext = context;
        // getCommandMap is protected, so a subclass can change the entries; it runs here, before
        // any subclass constructor body.
        mFactory.putAll(getCommandMap());
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Builds one entry per enum constant, keyed by its content type. If two constants shared a
     * type, the one declared later would overwrite the earlier. Here the three constants use
     * APPLICATION, FILE and DOCUMENT.
     */
    protected Map<RoleServiceContentTypes, RoleServiceExecutorEnum> getCommandMap() {
        Map<RoleServiceContentTypes, RoleServiceExecutorEnum> map = new HashMap<>();

        for (RoleServiceExecutorEnum rsee : RoleServiceExecutorEnum.values()) {
            map.put(rsee.getContentType(), rsee);
        }

        return map;
    }

    /**
     * Returns null when the service's type code does not resolve through byType. Otherwise it
     * returns a fresh executor built by the matching entry; for example, a FILE service gets a
     * GenericDownload configured with the local-storage-only flag read from its extra params.
     */
    public RoleServiceExecutor getExecutor(RoleService roleService) {
        RoleServiceContentTypes key = RoleServiceContentTypes.byType(roleService.getRoleServiceContentType());
        return key == null ? null : mFactory.get(key).getExecutor(roleService.getExtraParams(), getContext());
    }

    public RoleServiceExecutorRequirement[] getRequiredFeatures(Role role, RoleService roleService, boolean useSelfNetwork) {
        // enabled is computed from both validity checks, so an invalid role or service makes every
        // entry return null.
        return getRequirements(roleService, role.isValid() && roleService.isValid(), true, useSelfNetwork);
    }

    public RoleServiceExecutorRequirement[] getOptionalFeatures(Role role, RoleService roleService, boolean useSelfNetwork) {
        return getRequirements(roleService, role.isValid() && roleService.isValid(), false, useSelfNetwork);
    }

    /**
     * Shared by both feature methods. The result is null when the type is unknown, and also when
     * the entry defines no requirements for that combination of flags.
     */
    private RoleServiceExecutorRequirement[] getRequirements(RoleService roleService, boolean enabled, boolean required, boolean useSelfNetwork) {
        RoleServiceContentTypes type = RoleServiceContentTypes.byType(roleService.getRoleServiceContentType());
        return type == null ? null : mFactory.get(type).getRequirements(roleService.getExtraParams(), enabled, required, useSelfNetwork);
    }

    /**
     * Only a one-character code is accepted; its single char is resolved with byType and looked up
     * in the map keys. null, "" or "AB" all give false.
     */
    public boolean hasCode(String code) {
        return code != null && code.length() == 1 && mFactory.containsKey(RoleServiceContentTypes.byType(code.charAt(0)));
    }

    /**
     * Each constant pairs a content type with its own executor and requirement rules. Implementing
     * RoleServiceActionExecutor lets the map store the constants directly as providers.
     */
    private enum RoleServiceExecutorEnum implements RoleServiceActionExecutor {

        GENERIC_APK_DOWNLOAD(RoleServiceContentTypes.APPLICATION) {
            @Override
            public RoleServiceExecutor getExecutor(
                    Map<String, String> extraParams,
                    Context context) {
                return new GenericApkDownload(isLocalStorageOnly(extraParams));
            }

            @Override
            public RoleServiceExecutorRequirement[] getRequirements(
                    Map<String, String> extraParams,
                    boolean enabled,
                    boolean required,
                    boolean useSelfNetwork) {
                // Trace with useSelfNetwork and enabled both true. If local-only is false,
                // required gives INTERNET_ACCESS and INSTALL_APK_CONFIRMATION, and optional gives
                // GLOBALWFRE17_ACCESS. If local-only is true, required gives all three and
                // optional gives null. When enabled is false, the result is null in every case.
                RoleServiceExecutorRequirement[] requirements = null;
                if (useSelfNetwork) {
                    if (enabled) {
                        if (isLocalStorageOnly(extraParams)) {
                            if (required) {
                                requirements = new RoleServiceExecutorRequirement[]{
                                        INTERNET_ACCESS, INSTALL_APK_CONFIRMATION, GLOBALWFRE17_ACCESS};
                            }
                        } else {
                            requirements = required ?
                                    new RoleServiceExecutorRequirement[]{INTERNET_ACCESS, INSTALL_APK_CONFIRMATION} :
                                    new RoleServiceExecutorRequirement[]{GLOBALWFRE17_ACCESS};
                        }
                    }
                } else {
                    // Without the self network the local-only flag makes no difference. required
                    // gives INTERNET_ACCESS and INSTALL_APK_CONFIRMATION, and optional gives null.
                    if (enabled) {
                        if (isLocalStorageOnly(extraParams)) {
                            if (required) {
                                requirements = new RoleServiceExecutorRequirement[]{INTERNET_ACCESS, INSTALL_APK_CONFIRMATION};
                            }
                        } else {
                            if (required) {
                                requirements = new RoleServiceExecutorRequirement[]{INTERNET_ACCESS, INSTALL_APK_CONFIRMATION};
                            }
                        }
                    }
                }
                return requirements;
            }
        },
        GENERIC_FILE_DOWNLOAD(RoleServiceContentTypes.FILE) {
            @Override
            public RoleServiceExecutor getExecutor(
                    Map<String, String> extraParams,
                    Context context) {
                return new GenericDownload(isLocalStorageOnly(extraParams));
            }

            @Override
            public RoleServiceExecutorRequirement[] getRequirements(
                    Map<String, String> extraParams,
                    boolean enabled,
                    boolean required,
                    boolean useSelfNetwork) {
                // Same decision shape as the APPLICATION entry, but SD_CARD replaces
                // INSTALL_APK_CONFIRMATION and is listed first.
                RoleServiceExecutorRequirement[] requirements = null;
                if (useSelfNetwork) {
                    if (enabled) {
                        if (isLocalStorageOnly(extraParams)) {
                            if (required) {
                                requirements = new RoleServiceExecutorRequirement[]{
                                        SD_CARD, INTERNET_ACCESS, GLOBALWFRE17_ACCESS};
                            }
                        } else {
                            requirements = required ?
                                    new RoleServiceExecutorRequirement[]{SD_CARD, INTERNET_ACCESS} :
                                    new RoleServiceExecutorRequirement[]{GLOBALWFRE17_ACCESS};
                        }
                    }
                } else {
                    if (enabled) {
                        if (isLocalStorageOnly(extraParams)) {
                            if (required) {
                                requirements = new RoleServiceExecutorRequirement[]{SD_CARD, INTERNET_ACCESS};
                            }
                        } else {
                            if (required) {
                                requirements = new RoleServiceExecutorRequirement[]{SD_CARD, INTERNET_ACCESS};
                            }
                        }
                    }
                }
                return requirements;
            }
        },
        GENERIC_DOCUMENT_DOWNLOAD(RoleServiceContentTypes.DOCUMENT) {
            @Override
            public RoleServiceExecutor getExecutor(
                    Map<String, String> extraParams,
                    Context context) {
                return new GenericDownload(isLocalStorageOnly(extraParams));
            }

            @Override
            public RoleServiceExecutorRequirement[] getRequirements(
                    Map<String, String> extraParams,
                    boolean enabled,
                    boolean required,
                    boolean useSelfNetwork) {
                // Same decision shape again, with INTERNET_ACCESS as the only base requirement.
                // There is no SD_CARD entry, although the executor is the same GenericDownload as
                // for FILE.
                RoleServiceExecutorRequirement[] requirements = null;
                if (useSelfNetwork) {
                    if (enabled) {
                        if (isLocalStorageOnly(extraParams)) {
                            if (required) {
                                requirements = new RoleServiceExecutorRequirement[]{
                                        INTERNET_ACCESS, GLOBALWFRE17_ACCESS};
                            }
                        } else {
                            requirements = required ?
                                    new RoleServiceExecutorRequirement[]{INTERNET_ACCESS} :
                                    new RoleServiceExecutorRequirement[]{GLOBALWFRE17_ACCESS};
                        }
                    }
                } else {
                    if (enabled) {
                        if (isLocalStorageOnly(extraParams)) {
                            if (required) {
                                requirements = new RoleServiceExecutorRequirement[]{INTERNET_ACCESS};
                            }
                        } else {
                            if (required) {
                                requirements = new RoleServiceExecutorRequirement[]{INTERNET_ACCESS};
                            }
                        }
                    }
                }
                return requirements;
            }
        };

        private final RoleServiceContentTypes mContentType;

        RoleServiceExecutorEnum(RoleServiceContentTypes contentType) {
            mContentType = contentType;
        }

        @Override
        public RoleServiceContentTypes getContentType() {
            return mContentType;
        }

        /**
         * Reads "key.local.storage.only". Boolean.parseBoolean is true only for "true" in any
         * letter case, so a null map, a missing key or any other text gives false.
         */
        private static boolean isLocalStorageOnly(Map<String, String> extraParams) {
            return extraParams != null ? Boolean.parseBoolean(extraParams.get("key.local.storage.only")) : false;
        }
    }
}
