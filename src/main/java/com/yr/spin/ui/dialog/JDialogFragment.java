package com.yr.spin.ui.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's DialogFragments (CAddressFragment, shown through DialogUtils). Its
 * subclasses override onCreate / onCreateView / onStart and call up to DialogFragment.
 */
public class JDialogFragment extends DialogFragment {
}
