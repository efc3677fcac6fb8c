/*
 * Handles a dialog button for a saved page file: kind 0 shares it through a chooser, and any other
 * kind opens it for viewing. Both intents carry the file's uri and mimeType.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.kh.browser.MainActivity;

public final class ShareOrOpenClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public final ArticleContent file;
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0 -> {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType(file.mimeType);
                share.putExtra(Intent.EXTRA_STREAM,file.uri);
                // The read grant is added in both branches because the receiving app reads
                // file.uri through the intent.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(share, "分享已保存网页"));
            }
            default -> {
                Intent open = new Intent(Intent.ACTION_VIEW);
                open.setDataAndType(file.uri,file.mimeType);
                open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                boolean failed;
                try{
                    activity.startActivity(open);
                    failed = false;
                }catch (Throwable exception){
                    failed =true;
                }
                if (failed) {
                    activity.showToast("没有可打开此文件的应用");
                }
            }
        }

    }

    public ShareOrOpenClickListener(MainActivity activity, ArticleContent file, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.file = file;
    }
}
