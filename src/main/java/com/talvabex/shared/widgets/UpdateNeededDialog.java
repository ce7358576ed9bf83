package com.talvabex.shared.widgets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.talvabex.shared.R;
import com.talvabex.shared.utils.MyAndroidHelper;

/**
 * Shown when the server no longer accepts this app version (426); opens the store page of the
 * package the server named, or of this app when it named none.
 */
public class UpdateNeededDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String packageName = getArguments() != null ? getArguments().getString("EXTRA_PACKAGE_NAME") : null;
        final String storePackage = TextUtils.isEmpty(packageName) ? getActivity().getPackageName() : packageName;
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.update_needed_title)
                .setMessage(R.string.update_needed_message)
                .setPositiveButton(R.string.update_needed_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyAndroidHelper.openGooglePlayStore(getActivity(), storePackage);
                    }
                })
                .create();
    }
}
