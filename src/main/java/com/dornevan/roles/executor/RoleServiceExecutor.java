package com.dornevan.roles.executor;

import android.content.Context;
import android.os.Bundle;

import com.dornevan.roles.database.contract.Role;
import com.dornevan.roles.database.contract.RoleService;

/**
 * Carries out one role service (download a file, install an application, ...).
 */
public abstract class RoleServiceExecutor {

    /**
     * Extra parameters given by the caller before execute.
     */
    public abstract void setExtraParams(Bundle bundle);

    /**
     * Runs the service and reports each step to the callback.
     *
     * @return true when the service was carried out
     */
    public abstract boolean execute(Context context, Role role, RoleService roleService, RoleServiceExecutorCallback roleServiceExecutorCallback);

    /**
     * Whether the device is not yet in the state the role service asks for.
     */
    public abstract boolean needExecute(Context context, Role role, RoleService roleService);
}
