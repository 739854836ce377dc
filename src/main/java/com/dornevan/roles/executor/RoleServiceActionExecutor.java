package com.dornevan.roles.executor;

import android.content.Context;

import com.dornevan.roles.RoleServiceContentTypes;
import com.dornevan.roles.executor.requirements.RoleServiceExecutorRequirement;

import java.util.Map;

/**
 * Couples a role service content type with its executor and its requirements.
 */
public interface RoleServiceActionExecutor {

    RoleServiceContentTypes getContentType();

    RoleServiceExecutor getExecutor(Map<String, String> extraParams, Context context);

    RoleServiceExecutorRequirement[] getRequirements(Map<String, String> extraParams, boolean enabled, boolean required, boolean useSelfNetwork);
}
