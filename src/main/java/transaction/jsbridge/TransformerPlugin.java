/*
 * Forwards two web-page signals to native code: "hidden" and "refreshHeight" calls go to a
 * PageHiddenListener and a RefreshHeightListener that the host sets through the two setters.
 * Either listener may be unset, in which case the call is only acknowledged. Both handled calls
 * answer the callback with an empty JSON object, while an unknown identifier gets no answer.
 * Unlike the other plugins, it implements IPlugin directly and keeps its Context itself.
 */
package transaction.jsbridge;

import android.content.Context;

import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 页面隐藏与高度刷新
 */
public class TransformerPlugin implements IPlugin {
    private Context context;

    private PageHiddenListener hiddenListener;
    private RefreshHeightListener refreshHeightListener;

    @Override
    public String module() {
        return "WDTransformer";
    }

    public TransformerPlugin(Context context) {
        this.context = context;
    }

    @Override
    public List<String> identifiers() {
        List<String> list = new ArrayList<>();
        list.add("hidden");
        list.add("refreshHeight");
        return list;
    }

    @Override
    public void handle(String s, JSONObject jsonObject, ICallback iCallback) {
        if (s.equals("hidden")) {
            //区域隐藏回调
            if (hiddenListener != null) {
                hiddenListener.onPageHidden();
            }
            iCallback.onSuccess(new JSONObject());
        } else if (s.equals("refreshHeight")) {
            //刷新页面高度
            if (refreshHeightListener != null) {
                // optDouble returns NaN for a missing or non-numeric "hwRatio", and the boxed
                // value is never null, so the ratio > 0 test is what filters it out: NaN, 0 and
                // negatives never reach the listener, while 1.5 does.
                Double ratio = jsonObject.optDouble("hwRatio");
                if (ratio != null && ratio > 0) {
                    refreshHeightListener.onRefreshHeight(ratio);
                }
            }
            iCallback.onSuccess(new JSONObject());
        }
    }

    public void setPageHiddenListener(PageHiddenListener hiddenListener) {
        this.hiddenListener = hiddenListener;
    }

    public void setRefreshHeightListener(RefreshHeightListener refreshHeightListener) {
        this.refreshHeightListener = refreshHeightListener;
    }

    public interface PageHiddenListener {
        public void onPageHidden();
    }

    public interface RefreshHeightListener {
        public void onRefreshHeight(double ratio);
    }

}
