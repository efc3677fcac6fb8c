package unnamed;

import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

public final class DialogActionHandler implements ActionInvoker {
    public final int kind;
    public final AccountCallback dialog;
    public final MainActivity activity;

    public DialogActionHandler(AccountCallback dialog, MainActivity activity, int i) {
        this.kind = i;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        MainActivity mainActivity = this.activity;
        DialogHandle dialogHandle = this.dialog;
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                String str = (String) obj;
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                dialogHandle.dismiss();
                mainActivity.loadUrlInTab(str, null);
                return unit;
            }
            default: {
                ActionRequest2 actionRequest2 = (ActionRequest2) obj;
                dialogHandle.dismiss();
                String url = actionRequest2.url;
                PathInterpolator pathInterpolator2 = MainActivity.EMPHASIZED_INTERPOLATOR;
                mainActivity.openUrl(url, null);
                return unit;
            }
        }
    }
}
