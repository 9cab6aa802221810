package com.weldanor.client.products.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockDialogFragment;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.lists.fragments.DismissDialogListener;
import com.weldanor.client.trupe.activities.ShareProductActivity;

/**
 * Class meant to handle the dialog
 * displayed for the suggestion of
 * sharing a product to store on the
 * database
 *
 * Dialogs are elements that support encapsulation
 * for much of the complxity of its creation and
 * also, for implement strategies to retrieve their
 * state on screen rotations and similars because of their
 * by-default mode used
 *
 */
public class ShareProductDialogFragment extends RoboSherlockDialogFragment {

    /**
     * Context for share product dialog fragment
     */
    private final Context context;

    /**
     * An String with the code of the product
     * not searched yet
     */
    private String eanCode;

    /**
     * Listener for dialog dismissal
     */
    private DismissDialogListener dismissDialogListener;

    @Inject
    public ShareProductDialogFragment(final Context context) {
        this.context = context;
    }

    /**
     * The system rebuilds a showing dialog with this constructor after a rotation or a restore.
     */
    public ShareProductDialogFragment() {
        this(null);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            eanCode = savedInstanceState.getString("ean");
        }
        // The hosting activity builds the dialog, as a rebuilt fragment has no injected context.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.want_to_share_product, null);
        builder.setView(layout);
        builder.setTitle(R.string.unknow_code);
        builder.setIcon(android.R.drawable.ic_dialog_info);

        builder.setPositiveButton(getActivity().getString(R.string.share_product_button),
                shareProductClickListener());

        builder.setNegativeButton(getActivity().getString(R.string.no_thanks_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the optional listener is told. The
                        // listener fires only from this button, not when the dialog is cancelled
                        // any other way.
                        dialog.dismiss();
                        if( dismissDialogListener!=null ) {
                            dismissDialogListener.dialogDismissed();
                        }
                    }
                });

        return builder.create();
    }

    /**
     * @return an onClickListener to allow
     * add a new Product Proposal
     */
    private DialogInterface.OnClickListener shareProductClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which) {
                final Intent shareProductIntent = new Intent(getActivity(), ShareProductActivity.class);
                // If ShareProductActivity is already in the task, the activities above it are
                // finished and that instance is brought forward.
                shareProductIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if(eanCode != null ) {
                    // The "ean" extra is added only when a code was set, so the receiving screen
                    // must handle its absence.
                    shareProductIntent.putExtra("ean", eanCode);
                }
                startActivity(shareProductIntent);
                // The host activity is finished, so going back from the share screen does not
                // return here.
                getActivity().finish();
            }
        };
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ean", eanCode);
    }

    /**
     * Must be called before the positive button is tapped for the code to be forwarded.
     */
    public void setEanCode(final String eanCode) {
        this.eanCode = eanCode;
    }

    public void setDissmissListener(final DismissDialogListener dismissDialogListener) {
        this.dismissDialogListener = dismissDialogListener;
    }
}
