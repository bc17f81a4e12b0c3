package com.obmetro.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.BaseResponse;
import com.obmetro.sdk.present.RealNamePresenter;
import com.obmetro.sdk.utils.ResourceUtils;
import com.obmetro.sdk.utils.ToastUtils;
import com.obmetro.sdk.utils.helper.Holder;
import com.obmetro.sdk.view.OkBaseView;

/**
 * The real-name form: name and ID number. It is RealNamePresenter's view: an accepted form closes
 * it, a refused one shows the server's message and stays.
 */
public class OkRealNameDialog extends Dialog implements OkBaseView {

    private static OkRealNameDialog instance;

    private final Activity activity;

    /**
     * @return the form on the held activity, made anew when that activity changes
     */
    public static OkRealNameDialog getInstance() {
        Activity activity = Holder.getInstance().getActivity();
        if (instance == null || instance.activity != activity) {
            instance = new OkRealNameDialog(activity);
        }
        return instance;
    }

    private OkRealNameDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle("实名认证");
        setContentView(ResourceUtils.getLayoutId(activity, "ok_real_name_dialog"));
        final RealNamePresenter presenter = new RealNamePresenter(activity);
        presenter.attachView(this);
        final EditText nameEt = findViewById(ResourceUtils.getViewId(activity, "ok_real_name_name"));
        final EditText idCardEt = findViewById(ResourceUtils.getViewId(activity, "ok_real_name_id"));
        findViewById(ResourceUtils.getViewId(activity, "ok_real_name_submit")).setOnClickListener(
                v -> presenter.startRealName(idCardEt.getText().toString().trim(), nameEt.getText().toString().trim()));
    }

    /**
     * Neither back nor a touch outside closes the form.
     */
    public Dialog setUnClose() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        return this;
    }

    @Override
    public void onPresentSuccess(int task, BaseResponse response) {
        dismiss();
    }

    @Override
    public void onPresentError(int task, OkError error) {
        ToastUtils.showToast(activity, error.getMsg());
    }
}
