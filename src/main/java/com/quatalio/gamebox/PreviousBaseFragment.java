package com.quatalio.gamebox;

import android.support.v4.app.Fragment;

/**
 * Base of the older fragments, which inflate and look up their own views in onCreateView and
 * register on the EventBus themselves where they listen.
 */
public abstract class PreviousBaseFragment extends Fragment {
}
