/*
 * Routes lock/unlock requests and album-folder creation through storage-permission checks before
 * any file work starts. LockUnlockFiles first checks the external storage root with checkFolder.
 * When Storage Access Framework access is missing, checkFolder returns 2 after showing a guide
 * dialog, and that dialog's positive button opens the document-tree picker on the hosting
 * activity. mkDir hands folder creation to Operations.mkdir and answers its callbacks by posting
 * toasts, the same dialog or an album reload onto the fragment's activity. Only the Context
 * constructor sets up the Utils and LockUnlockFiles fields the methods rely on.
 */
package com.lanbetec.photo.hidepicture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.lanbetec.photo.hidepicture.Fragments.ImageViewActivity;
import com.lanbetec.photo.hidepicture.Fragments.Model.MediaFileListModel;
import com.lanbetec.photo.hidepicture.Fragments.Tabs.LockUnlockFiles;
import com.lanbetec.photo.hidepicture.MoveMedia.CopyMoveActivity;
import com.lanbetec.photo.hidepicture.MoveMedia.Tabs.Album.AllAlbumMain;
import com.lanbetec.photo.hidepicture.Utils.FileOperation.Operations;
import com.lanbetec.photo.hidepicture.Utils.FileUtil;
import com.lanbetec.photo.hidepicture.Utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class MainActivityHelper {
    Context context;
    private Utils utils;
    private LockUnlockFiles lockUnlockFiles = null;

    public MainActivityHelper() {
    }

    public MainActivityHelper(Context context) {
        this.context = context;
        utils = new Utils(context);
        lockUnlockFiles= new LockUnlockFiles(context);
    }

    /**
     * When the storage root exists, the work runs unless checkFolder returns 2, so a result of 0
     * still goes ahead. When the root does not exist, the check is skipped. In either branch an
     * empty selection only shows an error toast.
     */
    public void LockUnlockFiles(ArrayList<MediaFileListModel> SelectedItems, String type)
    {
        String StoragePath = utils.StoragePath("ExternalStorage");
        File SDDirectory = new File(StoragePath);
        if (SDDirectory.exists())
        {
            // By the time 2 comes back, checkFolder has already opened the SAF guide dialog, so
            // this toast shows alongside it.
            if (checkFolder(SDDirectory) == 2)
                Toast.makeText(context, "Please give a permission for file operation", Toast.LENGTH_SHORT).show();
            else
            {
                if (SelectedItems.size() > 0)
                    lockUnlockFiles.LockUnlockFiles(SelectedItems, type);
                else
                    Toast.makeText(context,"Something went wrong. Please try again.",Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            if (SelectedItems.size() > 0)
                lockUnlockFiles.LockUnlockFiles(SelectedItems, type);
            else
                Toast.makeText(context,"Something went wrong. Please try again.",Toast.LENGTH_SHORT).show();
        }
    }

    /* This method checks the folder status: 1 writable, 0 not writable, 2 SAF access requested */
    public int checkFolder(final File f)
    {
        // The SAF branch applies only on Lollipop (API 21) or later and only to folders on an
        // external SD card. For example, an existing but unwritable SD-card directory on API 21
        // opens the dialog and returns 2, while a path that is missing or not a directory returns
        // 0.
        boolean isLL=Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        boolean isExtSdCard= FileUtil.isOnExtSdCard(f,context);
        int ret = 1;
        if (isLL&&isExtSdCard) {

            if (f.exists() && f.isDirectory()) {
                if (!FileUtil.isWritableNormalOrSaf(f, context)) {
                    guideDialogForLEXA(f.getPath());
                    return 2;
                }
            }else ret=0;
        } else if (!(Build.VERSION.SDK_INT == 19&&FileUtil.isOnExtSdCard(f,context))
                && !FileUtil.isWritable(new File(f, "DummyFile"))) {
            // Reached when writability is probed through a child named "DummyFile" and the probe
            // fails. On API 19 SD-card paths the probe is skipped, so the result stays 1.
            ret = 0;
        }
        return ret;
    }
    /**
     * Guide dialog for Lollipop for enabling writing on SD card
     */
    public void guideDialogForLEXA(final String path) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.DARK);

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.lexadrawer, null);
        builder.title(R.string.needsaccess);

        builder.customView(view, true);
        TextView textView = view.findViewById(R.id.description);
        // The message places the path between two string resources, so the user sees which folder
        // needs access.
        textView.setText(utils.getString(R.string.needsaccesssummary) + path + utils.getString(R.string.needsaccesssummary1));

        final ImageView imageView = view.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.sd_operate_step);
        builder.positiveText(R.string.open);
        builder.negativeText(R.string.cancel);
        builder.positiveColor(Color.parseColor("#039BE5"));
        builder.negativeColor(Color.RED);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                triggerStorageAccessFramework(context);

            }

            @Override
            public void onNegative(MaterialDialog dialog) {
            }
        });
        builder.build().show();
    }

    /**
     * Only a MainActivity, ImageViewActivity or CopyMoveActivity host launches the picker; any
     * other Context does nothing. Request code 3 is how that activity recognises the tree result
     * when it comes back.
     */
    private void triggerStorageAccessFramework(Context context) {
        if (context instanceof MainActivity){
            Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            ((MainActivity) context).startActivityForResult(i, 3);
        } else if (context instanceof ImageViewActivity) {
            Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            ((ImageViewActivity) context).startActivityForResult(i, 3);
        }else if (context instanceof CopyMoveActivity){
            Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            ((CopyMoveActivity) context).startActivityForResult(i, 3);
        }
    }

    /**
     * Every callback first reads the fragment's activity and returns when it is null, because a
     * detached fragment has nowhere to post UI work.
     */
    public void mkDir(final File f, final AllAlbumMain ma) {
        Operations.mkdir(f, ma.getActivity(), false, new Operations.ErrorCallBack() {
            public void exists(File f) {

                // Error callbacks can arrive off the main thread, so every UI reaction is posted
                // to the fragment's activity, if the fragment is still attached to one.
                final Activity activity = ma.getActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may detach between the post and the run.
                        if (null == ma || null == ma.getActivity())
                            return;
                        Toast.makeText(context,
                                new Utils(context).getString(R.string.msg_prompt_file_already_exits), Toast.LENGTH_SHORT).show();
                    }
                });

            }

            public void launchSAF(File f) {
                final Activity activity = ma.getActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reuses the same guide dialog, so a create that needs SAF ends at the
                        // same picker flow as the lock/unlock check.
                        guideDialogForLEXA(f.getAbsolutePath());
                    }
                });
            }

            public void launchSAF(File f, File f1) {
            }

            public void done(File hFile, final boolean b) {
                final Activity activity = ma.getActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (b) {
                            Toast.makeText(activity, "Album Created.", Toast.LENGTH_SHORT).show();

                            // On success the album list is reloaded, so the new folder appears.
                            ma.loadFragments(AllAlbumMain.ALBUMFRAGMENT, AllAlbumMain.ALBUM_FRAGMENTTAG, "");

                        } else
                            Toast.makeText(activity, "Operation Failed", Toast.LENGTH_SHORT).show();
                        // The create-album dialog is dismissed after success and after failure
                        // alike. Any exception from dismiss is ignored, so the toast and the
                        // reload still stand.
                        try {
                            if (ma.create_album != null) {
                                ma.create_album.dismiss();
                            }
                        } catch (Exception ex) {

                        }
                    }
                });
            }
        });
    }
}
