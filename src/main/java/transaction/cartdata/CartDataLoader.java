/*
 * Coordinates three network requests for the cart screen: the cart itself, recommendations based
 * on the cart contents, and a guess-you-like feed. Results reach the caller's callbacks only once
 * all three have settled. Each request keeps its callback, request, result and a state code in a
 * RequestHolder: -1 pending, 0 success, 1 failure, 2 skipped. prepareRecommend has to run before
 * the cart response arrives, because a successful cart load reads the recommendation holder and
 * starts the recommendation call from the cart result. notifyIfReady runs after every completion,
 * dispatches the cart result first, and dispatches the other two only if the cart succeeded.
 */
package transaction.cartdata;

import android.text.TextUtils;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.common.recommend.holder.StaggeredRecommendV1ViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.model.request.GuessYouLikeReq;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;
import com.jalnelix.android.wdb.business.common.recommend.thor.WarLockTradeService;
import com.jalnelix.transaction.util.TransactionUtil;
import com.jalnelix.transaction.vap.ThorService;
import com.jalnelix.transaction.vap.cart.model.ItemCartModel2;
import com.jalnelix.transaction.vap.cart.model.ItemPartitionDetail;
import com.jalnelix.transaction.vap.cart.model.QueryCartProxyReqDTO2;
import com.jalnelix.transaction.vap.cart.model.QueryCartProxyRespDTO2;
import com.jalnelix.transaction.vap.cart.model.ShopItemModel2;
import com.jalnelix.transaction.vap.njord.GetRecommendByServiceReqDTO;
import com.jalnelix.transaction.vap.njord.GetRecommendByServiceResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CartDataLoader {

    private RequestHolder<QueryCartProxyRespDTO2> cartState;

    private RequestHolder<GetRecommendByServiceResponse> recommendState;

    private RequestHolder<RecommendResp> guessState;

    /**
     * Replaces the cart holder, so its state returns to -1 and nothing is dispatched until this
     * new load completes. The listener is told at once, with the model or with null on failure,
     * ahead of the deferred dispatch to callback.
     */
    public void loadCart(QueryCartProxyReqDTO2 req, ThorCallback<QueryCartProxyRespDTO2> callback, final CartQueryListener listener) {
        cartState = new RequestHolder<>();
        cartState.callback = callback;
        cartState.request = req;


        ThorService.getCartThorServer().getListCart(req, new ThorCallback<QueryCartProxyRespDTO2>() {

            @Override
            public void onSuccess(ThorStatus status, QueryCartProxyRespDTO2 model) {
                cartState.data = model;
                cartState.status = status;
                cartState.state = 0;
                listener.onCartLoaded(model);
                requestRecommendations(model);
                notifyIfReady();
            }

            @Override
            public void onFailure(ThorException ex) {
                cartState.state = 1;
                cartState.exception = ex;
                listener.onCartLoaded(null);
                // Marking recommendations as skipped keeps the readiness check from waiting for a
                // request that will never start.
                skipRecommend();
                notifyIfReady();
            }
        });


    }

    /**
     * Flattens every item across all shops and partitions, sorts them by ItemCartModel2's own
     * ordering and joins their ids with "_"; for example, ids 11 and 12 give "11_12". The joined
     * string is only tested for emptiness, and the ids actually sent come from TransactionUtil's
     * helpers applied to the whole response.
     */
    public void requestRecommendations(QueryCartProxyRespDTO2 dto) {
        List<ItemCartModel2> items = new ArrayList<>();
        // recommendState is dereferenced here, so prepareRecommend or skipRecommend must have run
        // first; a skipped holder ends the method.
        if (recommendState.state == 2) {
            return;
        }

        StringBuilder itemIdsBuilder = new StringBuilder();
        if (dto != null && !CollectionUtil.isEmpty(dto.shops)) {
            for (ShopItemModel2 shopItem : dto.shops) {
                if (CollectionUtil.isEmpty(shopItem.partitions)) {
                    continue;
                }
                for (ItemPartitionDetail detail : shopItem.partitions) {
                    if (CollectionUtil.isEmpty(detail.itemList)) {
                        continue;
                    }
                    for (ItemCartModel2 item : detail.itemList) {
                        items.add(item);
                    }
                }
            }
            Collections.sort(items);
            for (ItemCartModel2 item : items) {
                if (!TextUtils.isEmpty(itemIdsBuilder)) {
                    itemIdsBuilder.append("_");
                }
                itemIdsBuilder.append(item.itemId);
            }
        }

        //购物车没有商品，则不请求推荐
        if (TextUtils.isEmpty(itemIdsBuilder)) {
            // With no item ids the holder becomes skipped, which dispatch ignores, so the
            // recommendation callback is never invoked for an empty cart.
            skipRecommend();
            return;
        }

        ((GetRecommendByServiceReqDTO) recommendState.request).itemIds = TransactionUtil.getRecentTenItemsInfo(dto);
        ((GetRecommendByServiceReqDTO) recommendState.request).skuIds = TransactionUtil.getRecentTenSkusInfo(dto);
        // The request stored by prepareRecommend is filled in place and sent, which is why it is
        // cast back from Object.
        ThorService.getWarlockService().getRecommendByService(((GetRecommendByServiceReqDTO) recommendState.request), new ThorCallback<GetRecommendByServiceResponse>() {
            @Override
            public void onSuccess(ThorStatus status, GetRecommendByServiceResponse model) {
                recommendState.state = 0;
                recommendState.data = model;
                recommendState.status = status;
                notifyIfReady();
            }

            @Override
            public void onFailure(ThorException ex) {
                recommendState.state = 1;
                recommendState.exception = ex;
                notifyIfReady();
            }
        });
    }

    public void prepareRecommend(GetRecommendByServiceReqDTO req, ThorCallback<GetRecommendByServiceResponse> callback) {
        recommendState = new RequestHolder<>();
        recommendState.callback = callback;
        recommendState.request = req;
    }

    public void loadGuessYouLike(GuessYouLikeReq req, final ThorCallback<RecommendResp> callback) {
        guessState = new RequestHolder<>();
        guessState.callback = callback;
        guessState.request = req;
        // On success, the two similar-item time limits are written to static fields shared by all
        // StaggeredRecommendV1ViewHolder instances before the result is stored.
        ThorManager.getInstance().getService(WarLockTradeService.class).guessYouLikeNewest(req, new ThorCallback<RecommendResp>() {
            @Override
            public void onSuccess(ThorStatus status, RecommendResp recommendResult) {
                //找相似展示时长
                StaggeredRecommendV1ViewHolder.showSimilarRecommendLimitTime = recommendResult.showSimilarItemsTime;
                //找相似上限时长
                StaggeredRecommendV1ViewHolder.showSimilarRecommendMaxLimitTime = recommendResult.showSimilarMaxTime;
                guessState.data = recommendResult;
                guessState.status = status;
                guessState.state = 0;
                notifyIfReady();
            }

            @Override
            public void onFailure(ThorException e) {
                guessState.state = 1;
                guessState.exception = e;
                notifyIfReady();
            }
        });
    }

    private void notifyIfReady() {
        // Holders that are still at -1 or not yet created block delivery, while skipped (2) counts
        // as settled, so the last request to finish is the one that triggers dispatch.
        if (!isStateValid(cartState) || !isStateValid(recommendState) || !isStateValid(guessState)) {
            return;
        }
        cartState.dispatch();
        // When the cart failed, the recommendation and guess-you-like callbacks are never called,
        // even if those requests succeeded.
        if (cartState.state == 0) {
            recommendState.dispatch();
            guessState.dispatch();
        }
    }

    private boolean isStateValid(RequestHolder holder) {
        return holder != null && holder.state != -1;
    }

    /**
     * request is typed as Object so that one holder class serves all three request types.
     */
    public static class RequestHolder<T> {
        public T data;
        public ThorCallback<T> callback;
        public ThorStatus status;
        public ThorException exception;
        public int state = -1;
        public Object request;

        /**
         * States -1 and 2 deliver nothing. A holder created only by skipRecommend has no callback,
         * and that callback is never read because its state is 2.
         */
        public void dispatch() {
            if (state == 0) {
                callback.onSuccess(status, data);
            } else if (state == 1) {
                callback.onFailure(exception);
            }
        }

    }

    /**
     * Creates the holder when prepareRecommend was not called, so notifyIfReady can still find a
     * settled recommendation holder.
     */
    public void skipRecommend() {
        if (recommendState == null) {
            recommendState = new RequestHolder<>();
        }
        recommendState.state = 2;
    }

    /**
     * Receives the cart response as soon as it arrives, or null on failure, before the combined
     * dispatch.
     */
    public interface CartQueryListener {

        void onCartLoaded(QueryCartProxyRespDTO2 model);

    }
}
