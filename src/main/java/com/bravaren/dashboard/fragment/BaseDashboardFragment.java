package com.bravaren.dashboard.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the dashboard cards: each card is a fragment that the dashboard adapter hosts in one row.
 */
public abstract class BaseDashboardFragment extends Fragment {
}
