/*
 * Binds an order-confirmation row where the user agrees to terms: a tip line, two lines of
 * tappable agreement names, an optional suggestion text and a checkbox. bind filters the
 * agreements by the selected pay type and splits them on ifCustomAgreement, then builds one
 * spannable text per line. Taps on a name open its URL through Nav, or, for type 5, the hybrid URL
 * last delivered by the activity's ConfirmOrderViewModel. The checkbox state is kept in a
 * one-element int array supplied by the caller, and a row tap changes the box and the array
 * together.
 */
package transaction.viewholder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.transaction.R;
import com.jalnelix.transaction.vap.buy.model.ConfirmOrderRespProxyDTO;
import com.jalnelix.transaction.vap.buy.model.PayOption;
import transaction.viewmodel.ConfirmOrderViewModel;

import java.util.ArrayList;
import java.util.List;

public class AgreementViewHolder2 extends RecyclerView.ViewHolder {
    private AppCompatCheckBox checkBox;
    private TextView platformAgreementText;
    private TextView businessContractText;
    private TextView suggestsText;
    private TextView tipText;
    /**
     * Last value delivered by the ViewModel's hybrid URL LiveData; it is read only when a type 5
     * link is tapped and is null until a value arrives.
     */
    private String hybridUrl;
    /**
     * Created once per holder and reused on every bind; LiveData ignores a repeat observe with the
     * same observer and owner, so rebinding does not add observers.
     */
    private Observer<String> hybridUrlObserver;

    public AgreementViewHolder2(View itemView) {
        super(itemView);
        checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkbox);
        platformAgreementText = (TextView) itemView.findViewById(R.id.tv_platform_agreement);
        businessContractText = (TextView) itemView.findViewById(R.id.tv_business_contract);
        suggestsText = (TextView) itemView.findViewById(R.id.tv_agreement_suggests);
        tipText = itemView.findViewById(R.id.tv_agreement_tip);
    }

    /**
     * Flips the box and writes the new state into isAgree[0], 1 for checked and 0 for unchecked,
     * so the caller's array always matches what is shown.
     */
    private void toggleChecked(final int[] isAgree) {
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            isAgree[0] = 0;
        } else {
            checkBox.setChecked(true);
            isAgree[0] = 1;
        }
    }

    /**
     * The item view's context must be a FragmentActivity: it is cast to one both to get the
     * activity-scoped ViewModel and to serve as the LiveData owner.
     */
    public void bind(final ArrayList<ConfirmOrderRespProxyDTO.AgreementInfo> agreement, final int[] isAgree, List<PayOption> payOptionList,
                     String suggests, String platformAgreementTitle, String businessContractTitle, String agreeTip) {
        ConfirmOrderViewModel confirmOrderViewModel = ViewModelProviders.of((FragmentActivity) itemView.getContext()).get(ConfirmOrderViewModel.class);
        if (hybridUrlObserver == null) {
            hybridUrlObserver = new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    setHybridUrl(s);
                }

                public void setHybridUrl(String hybridUrl) {
                    AgreementViewHolder2.this.hybridUrl = hybridUrl;
                }
            };
        }
        confirmOrderViewModel.getHybridUrlData().observe((FragmentActivity) itemView.getContext(), hybridUrlObserver);
        // Type 5 entries are dropped unless the selected pay type is 2; the rest split on
        // ifCustomAgreement, 0 to the platform line and 1 to the business line, and any other
        // value to neither.
        List<ConfirmOrderRespProxyDTO.AgreementInfo> allAgreements = filterAgreements(agreement, getSelectedPayType(payOptionList));
        final List<ConfirmOrderRespProxyDTO.AgreementInfo> standandAgreements = filterStandardAgreements(allAgreements);
        final List<ConfirmOrderRespProxyDTO.AgreementInfo> customAgreements = filterCustomAgreements(allAgreements);

        // The tip gets its own line only when a platform title also exists; without a title the
        // tip becomes the prefix of the platform line instead.
        if (!TextUtils.isEmpty(agreeTip) && !TextUtils.isEmpty(platformAgreementTitle)) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(agreeTip);
        } else {
            tipText.setVisibility(View.GONE);
        }

        SpannableStringBuilder agreementBuilder = new SpannableStringBuilder();
        if (standandAgreements != null && standandAgreements.size() > 0) {
            platformAgreementText.setVisibility(View.VISIBLE);
            // For example, an empty title and the tip "Agree to " give "Agree to " followed by the
            // names; with both empty the names stand alone.
            if (!TextUtils.isEmpty(platformAgreementTitle)) {
                agreementBuilder.append(platformAgreementTitle);
            } else if (!TextUtils.isEmpty(agreeTip)) {
                agreementBuilder.append(agreeTip);
            }
            // Names are appended with no separator, so any spacing must come from the names
            // themselves.
            for (int i = 0; standandAgreements != null && i < standandAgreements.size(); i++) {
                final String url = standandAgreements.get(i).agreementUrl;
                final int type = standandAgreements.get(i).agreementType;
                String title = standandAgreements.get(i).agreementName;
                ClickableSpan clickableSpan = new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Not calling super skips the default link styling, so the name is drawn
                        // in this fixed color and is not underlined.
                        ds.setColor(Color.parseColor("#619EE2"));
                    }

                    @Override
                    public void onClick(View widget) {
                        // Type 5 ignores the entry's own URL and uses the cached hybridUrl, doing
                        // nothing while none has arrived; every other type navigates to
                        // agreementUrl.
                        if (type != 5) {
                            Nav.from(itemView.getContext()).toUri(url);
                        } else {
                            if (!TextUtils.isEmpty(hybridUrl)) {
                                HybridClient.request(AppUtil.getAppContext(), hybridUrl);
                            }
                        }

                    }
                };
                // An entry with an empty name gets neither text nor span. Otherwise the span
                // covers just the appended name: after a 9-character prefix, "Terms" spans 9 to
                // 14.
                if (!TextUtils.isEmpty(title)) {
                    int start = agreementBuilder.length();
                    agreementBuilder.append(title);
                    int end = agreementBuilder.length();
                    agreementBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            platformAgreementText.setText(agreementBuilder);
            // Span taps open links; other taps are passed up to an ancestor. The empty listener
            // makes the text view's own click do nothing.
            platformAgreementText.setMovementMethod(ParentClickMovementMethod.sharedInstance());
            platformAgreementText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Intentionally empty
                }
            });
        } else {
            platformAgreementText.setVisibility(View.GONE);
        }

        SpannableStringBuilder customAgreementBuilder = new SpannableStringBuilder();
        if (customAgreements != null && customAgreements.size() > 0) {
            businessContractText.setVisibility(View.VISIBLE);
            // Unlike the platform line, only businessContractTitle can be the prefix; the tip is
            // never used here.
            if (!TextUtils.isEmpty(businessContractTitle)) {
                customAgreementBuilder.append(businessContractTitle);
            }
            for (int i = 0; customAgreements != null && i < customAgreements.size(); i++) {
                final String url = customAgreements.get(i).agreementUrl;
                final int type = customAgreements.get(i).agreementType;
                String title = customAgreements.get(i).agreementName;
                ClickableSpan clickableSpan = new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#619EE2"));
                    }

                    @Override
                    public void onClick(View widget) {
                        if (type != 5) {
                            Nav.from(itemView.getContext()).toUri(url);
                        } else {
                            if (!TextUtils.isEmpty(hybridUrl)) {
                                HybridClient.request(AppUtil.getAppContext(), hybridUrl);
                            }
                        }

                    }
                };
                if (!TextUtils.isEmpty(title)) {
                    int start = customAgreementBuilder.length();
                    customAgreementBuilder.append(title);
                    int end = customAgreementBuilder.length();
                    customAgreementBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            businessContractText.setText(customAgreementBuilder);
            businessContractText.setMovementMethod(ParentClickMovementMethod.sharedInstance());
            businessContractText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Intentionally empty
                }
            });
        } else {
            businessContractText.setVisibility(View.GONE);
        }

        // An empty suggestion leaves the view's current text untouched.
        if (!TextUtils.isEmpty(suggests)) {
            suggestsText.setText(suggests);
        }

        // A fresh listener on each bind captures the isAgree array passed to this bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleChecked(isAgree);
            }
        });

        // The box ignores direct taps, so the row listener is the one place where the box and
        // isAgree[0] change together; any value other than 1 shows as unchecked.
        checkBox.setClickable(false);
        final int flag = isAgree[0];
        if (flag == 1) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    /**
     * New list of entries with ifCustomAgreement 1, in input order; the input must not be null.
     */
    private List<ConfirmOrderRespProxyDTO.AgreementInfo> filterCustomAgreements(List<ConfirmOrderRespProxyDTO.AgreementInfo> agreement) {
        List<ConfirmOrderRespProxyDTO.AgreementInfo> agreementList = new ArrayList<>();
        for (int i = 0; i < agreement.size(); i++) {
            if (agreement.get(i).ifCustomAgreement == 1) {
                agreementList.add(agreement.get(i));
            }
        }
        return agreementList;
    }

    /**
     * Same as the custom filter, but keeps entries with ifCustomAgreement 0.
     */
    private List<ConfirmOrderRespProxyDTO.AgreementInfo> filterStandardAgreements(List<ConfirmOrderRespProxyDTO.AgreementInfo> agreement) {
        List<ConfirmOrderRespProxyDTO.AgreementInfo> agreementList = new ArrayList<>();
        for (int i = 0; i < agreement.size(); i++) {
            if (agreement.get(i).ifCustomAgreement == 0) {
                agreementList.add(agreement.get(i));
            }
        }
        return agreementList;
    }

    /**
     * Keeps every entry in order except type 5, kept only for payType 2; a null list gives an
     * empty one.
     */
    private List<ConfirmOrderRespProxyDTO.AgreementInfo> filterAgreements(List<ConfirmOrderRespProxyDTO.AgreementInfo> agreement, int payType) {
        List<ConfirmOrderRespProxyDTO.AgreementInfo> agreementList = new ArrayList<>();
        for (int i = 0; agreement != null && i < agreement.size(); i++) {
            // Type 5 agreements only apply to pay type 2
            if (agreement.get(i).agreementType == 5) {
                if (payType == 2) {
                    agreementList.add(agreement.get(i));
                }
            } else {
                agreementList.add(agreement.get(i));
            }
        }
        return agreementList;
    }

    /**
     * First non-null option with selected 1 wins; options (pay_type 1, selected 0) and (pay_type
     * 2, selected 1) give 2. A null list or no selection gives 0.
     */
    private int getSelectedPayType(List<PayOption> payOptionList) {
        int payType = 0;
        for (int i = 0; payOptionList != null && i < payOptionList.size(); i++) {
            if (payOptionList.get(i) != null && payOptionList.get(i).selected == 1) {
                payType = payOptionList.get(i).pay_type;
                break;
            }
        }
        return payType;
    }

    /**
     * When LinkMovementMethod reports an ACTION_UP as unhandled, the touch hit no link, so this
     * clicks the view three parents above the text view if it is a ViewGroup.
     */
    public static class ParentClickMovementMethod extends LinkMovementMethod {
        private static ParentClickMovementMethod instance;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            boolean result = super.onTouchEvent(widget, buffer, event);
            if (!result && event.getAction() == MotionEvent.ACTION_UP) {
                // The depth is fixed, so a different nesting of the text view clicks a different
                // ancestor.
                ViewParent layout = widget.getParent().getParent().getParent();
                if (layout instanceof ViewGroup) {
                    return ((ViewGroup) layout).performClick();
                }
            }
            return result;
        }

        /**
         * One lazily created instance serves both text views of every holder; it keeps no
         * per-widget fields.
         */
        public static ParentClickMovementMethod sharedInstance() {
            if (instance == null) {
                instance = new ParentClickMovementMethod();
            }
            return instance;
        }
    }
}
