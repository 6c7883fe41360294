/*
 * Builds the order agreement sentence shown before an order is submitted, made of a fixed prefix
 * followed by three agreement titles. Each title becomes a clickable span that opens its own page
 * through the navigation library.
 */
package transaction.viewholder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.nav.Nav;
import com.jalnelix.transaction.R;

/**
 * 下单协议ViewHolder
 */
public class AgreementViewHolder extends RecyclerView.ViewHolder {

    private TextView descText;

    public AgreementViewHolder(View itemView) {
        super(itemView);
        descText = itemView.findViewById(R.id.tv_desc);
    }

    public void bindAgreement() {
        // The prefix is 10 characters long, which is the 10 used as the base offset in every span
        // below.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("提交订单即表示你同意");
        String protocol1 = "《消费者告知书》";
        String protocol2 = "、《跨境商品交易授权须知》";
        String protocol3 = "及《跨境商品配送服务协议》";
        spannableStringBuilder.append(protocol1).append(protocol2).append(protocol3);

        spannableStringBuilder.setSpan(
                new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#4A90E2"));
                    }

                    @Override
                    public void onClick(View widget) {
                        Nav.from(itemView.getContext()).toUri("https://pub.shop.example/gaia/49181/26b5a22d.html");
                    }
                }, 10, 10 + protocol1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // 跳过开头的连接字符
        spannableStringBuilder.setSpan(
                new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#4A90E2"));
                    }

                    @Override
                    public void onClick(View widget) {
                        // 跳转到短链
                        Nav.from(itemView.getContext()).toUri("http://k.shop.example/saNnIt81");
                    }
                }, 10 + protocol1.length() + 1, 10 + protocol1.length() + protocol2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spannableStringBuilder.setSpan(
                new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#4A90E2"));
                    }

                    @Override
                    public void onClick(View widget) {
                        // 跳转到短链
                        Nav.from(itemView.getContext()).toUri("http://k.shop.example/3lvAKkoE");
                    }
                }, 10 + protocol1.length() + protocol2.length() + 1, 10 + protocol1.length() + protocol2.length() + protocol3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        descText.setMovementMethod(LinkMovementMethod.getInstance());
        descText.setText(spannableStringBuilder);

    }
}
