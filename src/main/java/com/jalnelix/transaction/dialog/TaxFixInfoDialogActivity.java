/*
 * Lets the user enter a name and ID number to bind, or shows an existing binding read-only. The
 * "name" and "id" extras prefill the fields, and when both are present the fields are locked and
 * the save button is hidden. Saving checks both fields, then opens FixIdTipActivity with request
 * code 100. Only a 1000 result from that screen sends the identity request through ThorService.
 * The reply decides whether the screen just closes with a toast or returns RESULT_OK with a "type"
 * extra to its caller.
 */
package com.jalnelix.transaction.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.base.BaseDialogActivity;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.cart.model.IdentityVerficationRequest;
import com.jalnelix.transaction.vap.cart.model.IdentityVerificationResponse;
import com.jalnelix.transaction.widget.ContentBoldEditTextView;
import com.vidan.android.navtomain.ActivityStore;

/**
 * 补充身份证号--输入信息界面
 */
public class TaxFixInfoDialogActivity extends BaseDialogActivity implements View.OnClickListener {

    private ImageView closeBtn;
    private TextView saveBtn;

    private ContentBoldEditTextView nameEdt;

    private ContentBoldEditTextView idEdt;

    private TextView taxExplanationTv;

    private TextView postIdExplanationTv;


    /**
     * Seeded from the launch extras in initData and overwritten with the field contents on each
     * save click; the request itself is built from the fields, not from these.
     */
    private String name;
    private String idNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_transaction_dialog_tax_fix_info);

        // Order matters: views must be bound before initData writes text, because setText fires
        // the text watchers, which touch saveBtn.
        initViews();
        bindClickListeners();
        initData();

    }


    private void initViews(){
        nameEdt  = findViewById(R.id.name_edt);
        idEdt = findViewById(R.id.id_edt);
        taxExplanationTv = findViewById(R.id.tax_explanation_tv);
        closeBtn = findViewById(R.id.close_btn);
        saveBtn = findViewById(R.id.save_btn);
        postIdExplanationTv = findViewById(R.id.post_id_explanation_tv);
        // Both watchers re-evaluate the save button after every change, including the setText
        // calls made in initData.
        nameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButtonState();
            }
        });
        idEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButtonState();
            }
        });
    }

    /**
     * The button turns inactive only when both fields are empty; text in either one enables it,
     * and the per-field checks in onClick then name the missing value.
     */
    private void updateSaveButtonState(){
        if(TextUtils.isEmpty(nameEdt.getText()) && TextUtils.isEmpty(idEdt.getText())){
            saveBtn.setBackgroundResource(R.drawable.lib_transaction_fix_id_unsave_btn_bg);
            saveBtn.setClickable(false);
        }else{
            saveBtn.setBackgroundResource(R.drawable.lib_transaction_fix_id_save_btn_bg);
            saveBtn.setClickable(true);
        }
    }


    /**
     * A missing extra reads as null, which TextUtils.isEmpty treats like an empty string, so that
     * field stays blank and editable.
     */
    private void initData(){
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        idNumber = intent.getStringExtra("id");
        if(!TextUtils.isEmpty(name)){
            nameEdt.setText(name);
        }

        if(!TextUtils.isEmpty(idNumber)){
            idEdt.setText(idNumber);
        }

        //已完成绑定--名字和身份证不能修改
        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idNumber)){
            saveBtn.setVisibility(View.GONE);

            nameEdt.setTextColor(Color.parseColor("#999999"));
            // Removing focusability keeps the prefilled values from being edited, and hiding save
            // removes the only way to send a new request.
            nameEdt.setFocusable(false);

            idEdt.setTextColor(Color.parseColor("#999999"));
            idEdt.setFocusable(false);

            taxExplanationTv.setText("根据海关最新要求，每个用户仅能绑定一个身份证号购买跨境商品，且绑定后不可换绑，你已完成绑定，无法操作换绑，如有疑问请联系商家。");

        }else{
            taxExplanationTv.setText("根据海关最新要求，每个用户仅能绑定一个身份证号购买跨境商品，且绑定后不可换绑，请谨慎填写。");
        }

        // Called explicitly because with no extras no setText runs, so the watchers never fire and
        // the button would keep its layout state.
        updateSaveButtonState();

    }





    private void bindClickListeners(){
        closeBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        postIdExplanationTv.setOnClickListener(this);
        //点击空白处关闭界面
        this.findViewById(android.R.id.content).setOnClickListener(this);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_btn:
            case android.R.id.content:
                finish();
                break;
            case R.id.post_id_explanation_tv:
                // Activity.startActivity goes through the three-argument startActivityForResult
                // overridden below, so this launch is also recorded with ActivityStore.
                startActivity(new Intent(TaxFixInfoDialogActivity.this, FixIdExplanationActivity.class));
                break;
            case R.id.save_btn:
                // The name is checked before the ID, so with both empty only the name prompt
                // appears.
                idNumber = idEdt.getText().toString();
                name = nameEdt.getText().toString();
                if(TextUtils.isEmpty(name)){
                    ToastManager.appDefaultToast(TaxFixInfoDialogActivity.this,"请填写真实姓名");
                    return;
                }
                if(TextUtils.isEmpty(idNumber)){
                    ToastManager.appDefaultToast(TaxFixInfoDialogActivity.this,"请填写正确的身份证号");
                    return;
                }
                //跳转二级确认页
                openFixIdTipActivity();
                break;
            default:
                break;
        }
    }


    private void openFixIdTipActivity(){
        Intent intent = new Intent(TaxFixInfoDialogActivity.this,FixIdTipActivity.class);
        // Request code 100 is the one matched in onActivityResult; results for any other code are
        // ignored.
        startActivityForResult(intent,100);
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Only request 100 together with result 1000 proceeds; any other result leaves this screen
        // open with its input.
        if(requestCode == 100 && resultCode == 1000){
            final IdentityVerficationRequest request = new IdentityVerficationRequest();
            // Values are read from the fields again here rather than from the name and idNumber
            // fields.
            request.idCardCode = idEdt.getText().toString();
            request.idCardName = nameEdt.getText().toString();
            ThorService.getCartThorServer().getPayList(request, new ThorLifecycleCallback<IdentityVerificationResponse>(this) {

                public void onSuccessWithLifecycle(ThorStatus status, IdentityVerificationResponse data) {
                    handleResponse(status, data);
                }


                public void handleResponse(ThorStatus status, IdentityVerificationResponse response){
                    // Status 0 shows the server message and closes without calling setResult, so
                    // the caller gets the default canceled result.
                    if(response.status == 0){
                        ToastManager.appDefaultToast(TaxFixInfoDialogActivity.this,response.message);
                        finish();
                    }else{
                        if(response.type == 2){
                            // The launching intent is reused as the result, so its original name
                            // and id extras travel back along with the new ones.
                            Intent intent = getIntent();
                            intent.putExtra("type",2);
                            // idCardName and idCardCode come from the response, while the All keys
                            // carry exactly what was sent.
                            intent.putExtra("idCardName",response.idCardName);
                            intent.putExtra("idCardNameAll",request.idCardName);
                            intent.putExtra("idCardCode",response.idCardCode);
                            intent.putExtra("idCardCodeAll",request.idCardCode);
                            setResult(RESULT_OK,intent);
                            finish();
                        }else{
                            // Any nonzero status whose type is not 2 returns only type 1.
                            Intent intent = getIntent();
                            intent.putExtra("type",1);
                            setResult(RESULT_OK,intent);
                            finish();
                        }

                    }
                }

                public void onFailureWithLifecycle(ThorException e) {
                    // On failure the screen stays open with the input intact; saving again goes
                    // back through the confirmation page.
                    ToastManager.appDefaultToast(TaxFixInfoDialogActivity.this,"绑定失败，请稍后重试");
                }
            });
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Every close path in this class, including those in the response callback, goes through
        // this override and so reaches ActivityStore.
        ActivityStore.detectAppTask(this);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, @Nullable Bundle options) {
        // Unlike the other launch hooks, this one records before delegating, so the record is made
        // even when super returns false and nothing starts.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }
}
