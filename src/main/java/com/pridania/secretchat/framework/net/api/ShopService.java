package com.pridania.secretchat.framework.net.api;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.shop.GetWalletInfoModel;
import com.pridania.secretchat.beans.shop.UpdateSkinRequestModel;
import com.pridania.secretchat.beans.shop.resp.AllSuperUserIdRespBean;
import com.pridania.secretchat.beans.shop.resp.BuyRespBean;
import com.pridania.secretchat.beans.shop.resp.ChageStatusAfterClientPayRespBean;
import com.pridania.secretchat.beans.shop.resp.CreateOrderRespBean;
import com.pridania.secretchat.beans.shop.resp.DetailedInfoRespBean;
import com.pridania.secretchat.beans.shop.resp.MoreByTypeRespBean;
import com.pridania.secretchat.beans.shop.resp.MoreSuperUserIdByLenRespBean;
import com.pridania.secretchat.beans.shop.resp.MoreSuperUserIdByLevelRespBean;
import com.pridania.secretchat.beans.shop.resp.SearchSuperUserIdRespBean;
import com.pridania.secretchat.beans.shop.resp.ShopListRespBean;
import com.pridania.secretchat.framework.net.NetworkManager;
import com.pridania.secretchat.framework.net.api.interfaces.ShopInterface;
import com.pridania.secretchat.ui.util.Log;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

import rx.Observer;
import rx.Subscription;

/**b_code_details
 * cmd :         
 * function:     shop相关
 * business:     shop相关
 * invoke list:  <br>
 * relevant cmd:<br>                
 * <br>
 * 
 *e_code_details 
 * 
 */
public class ShopService {
	/**
	 * One shared NetworkManager instance is held for the class, so every request here goes through
	 * the same manager.
	 */
	private static final NetworkManager mNetworkManager = NetworkManager.getInstance();
	/**
	 * Maps each request Call to its Subscription so recycle(Call) can find and unsubscribe the
	 * observer later. It is a concurrent map because requests may be started and recycled from
	 * different threads. An entry stays until recycle removes it, so a Call that is never recycled
	 * keeps its Subscription and observer reachable.
	 */
	private static final ConcurrentHashMap<Call<? extends BaseModel>, Subscription> mCollectors = new ConcurrentHashMap<Call<? extends BaseModel>, Subscription>();
	
	/**b_code_details
	 * cmd hm31:         post
	 * function:      客户端改变支付状态
	 * business:      客户端改变支付状态
	 * invoke param   
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	public static Call<ChageStatusAfterClientPayRespBean> chageStatusAfterClientPay(String orderId, Observer<ChageStatusAfterClientPayRespBean> observer){
		// Every shop endpoint uses the base URL from APIService.getUrl(4), so all ShopInterface
		// paths resolve against that one host.
		Call<ChageStatusAfterClientPayRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(4))
				.create(ShopInterface.class)
				.chageStatusAfterClientPay(orderId);
		// The subscription is created before the Call is registered, so the map always stores a
		// Subscription object for the key.
		Subscription subscribe = NetworkManager.setSubscribe(call,observer);
		// Registering the Call is what lets recycle unsubscribe the observer later. Leave it out
		// and recycle can only cancel the Call.
		mCollectors.put(call, subscribe);
		// The Call is returned so the caller can hand it back to recycle. It is the only key for
		// its entry in mCollectors.
		return call;
	}
	
	/**b_code_details
	 * cmd hm29:         post
	 * function:       添加订单
	 * business:       添加订单
	 * invoke param     
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	public static Call<CreateOrderRespBean> createOrder(String wareId,int wareCount,double moneyPrice,double moneyReal,double moneyWallet,int moneyType,int payType,int wareType,double moneyTotal,String content,Observer<CreateOrderRespBean> observer){
		// Every argument is passed through as a form field unchanged. Amounts are doubles, and
		// nothing here checks how moneyPrice, moneyReal, moneyWallet and moneyTotal relate to each
		// other.
		Call<CreateOrderRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(4))
				.create(ShopInterface.class)
				.createOrder(wareId,wareCount, moneyPrice, moneyReal, moneyWallet, moneyType, payType, wareType, moneyTotal, content);
		Subscription subscribe = NetworkManager.setSubscribe(call,observer);
		mCollectors.put(call, subscribe);
		return call;
	}
	
	/**b_code_details
	 * cmd hm26:          post
	 * function:      获取所有分享的服务号
	 * business:      获取所有分享的服务号
	 * invoke param   
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	public static Call<AllSuperUserIdRespBean> getAllSuperUserId(Observer<AllSuperUserIdRespBean> observer){
		Call<AllSuperUserIdRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(4))
				.create(ShopInterface.class)
				.getAllSuperUserId();
		Subscription subscribe = NetworkManager.setSubscribe(call,observer);
		mCollectors.put(call, subscribe);
		return call;
	}
	
	/**b_code_details
	 * cmd hm28:         post
	 * function:      获取交易记录总数量
	 * business:      获取交易记录总数量
	 * invoke param     
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	public static Call<BuyRespBean> getBuy(long date, Observer<BuyRespBean> observer){
		Call<BuyRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(4))
				.create(ShopInterface.class)
				.getBuy(date);
		Subscription subscribe = NetworkManager.setSubscribe(call,observer);
		mCollectors.put(call, subscribe);
		return call;
	}
	
	/**b_code_details
	 * cmd hm25:         post
	 * function:      获取详细介绍
	 * business:      获取详细介绍
	 * invoke param   
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	public static Call<DetailedInfoRespBean> getDetailedInfo(int type,String wareId,Observer<DetailedInfoRespBean> observer){
		Call<DetailedInfoRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(4))
				.create(ShopInterface.class)
				.getDetailedInfo(type,wareId);
		Subscription subscribe = NetworkManager.setSubscribe(call,observer);
		mCollectors.put(call, subscribe);
		return call;
	}
	
	/**b_code_details
	 * cmd hm191:         post
	 * function:      获取商城首页
	 * business:      获取商城首页
	 * invoke param   
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	public static Call<ShopListRespBean> getList(Observer<ShopListRespBean> observer){
		Call<ShopListRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(4))
				.create(ShopInterface.class)
				.getList();
		Subscription subscribe = NetworkManager.setSubscribe(call,observer);
		mCollectors.put(call, subscribe);
		return call;
	}
	
	/**b_code_details
	 * cmd hm192:         post
	 * function:      墙纸,魔法秀, 表情包, 个人号,默认无上传     按类型获取更多
	 * business:      墙纸,魔法秀, 表情包, 个人号,默认无上传     按类型获取更多
	 * invoke param   
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	public static Call<MoreByTypeRespBean> getMoreByType(int type,int sort,Observer<MoreByTypeRespBean> observer){
		Call<MoreByTypeRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(4))
				.create(ShopInterface.class)
				.getMoreByType(type, sort);
		Subscription subscribe = NetworkManager.setSubscribe(call,observer);
		mCollectors.put(call, subscribe);
		return call;
	}
	
	/**b_code_details
	 * cmd hm233:          post
	 * function:      获取靓号
	 * business:      获取靓号
	 * invoke param   
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	public static Call<MoreSuperUserIdByLenRespBean> getMoreSuperUserIdByLen(int length,Observer<MoreSuperUserIdByLenRespBean> observer){
		Call<MoreSuperUserIdByLenRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(4))
				.create(ShopInterface.class)
				.getMoreSuperUserIdByLen(length);
		Subscription subscribe = NetworkManager.setSubscribe(call,observer);
		mCollectors.put(call, subscribe);
		return call;
	}
	
	/**b_code_details
	 * cmd hm202:          post
	 * function:      获取同等级号码
	 * business:      获取同等级号码
	 * invoke param   
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	public static Call<MoreSuperUserIdByLevelRespBean> getMoreSuperUserIdByLevel(int length,int level,int skip,Observer<MoreSuperUserIdByLevelRespBean> observer){
		Call<MoreSuperUserIdByLevelRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(4))
				.create(ShopInterface.class)
				.getMoreSuperUserIdByLevel(length, level, skip);
		Subscription subscribe = NetworkManager.setSubscribe(call,observer);
		mCollectors.put(call, subscribe);
		return call;
	}
	
	/**b_code_details
	 * cmd hm30:         post
	 * function:       获取用户钱包信息
	 * business:       获取用户钱包信息
	 * invoke param     
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	public static Call<GetWalletInfoModel> getWalletInfo(Observer<GetWalletInfoModel> observer){
		Call<GetWalletInfoModel> call = mNetworkManager.getRetrofit(APIService.getUrl(4))
				.create(ShopInterface.class)
				.getWalletInfo();
		Subscription subscribe = NetworkManager.setSubscribe(call,observer);
		mCollectors.put(call, subscribe);
		return call;
	}
	
	/**
	 * Each element goes through recycle(Call), so null elements are skipped there. The list itself
	 * must not be null, because iterating over it would throw.
	 */
	public static void recycle(List<Call> callList) {
		for(Call call : callList){
			recycle(call);
		}
	}
	
	/**b_code_details
	 * function:      回收Call<? extends BaseModel>
	 * business:      回收Call<? extends BaseModel>
	 * invoke param   
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	public static void recycle(Call call) {
		// A null Call is a no-op, so it never gets as far as the gc request below.
		if(call != null){
			// Removing the entry first means a second recycle of the same Call finds no
			// Subscription and only cancels again.
			Subscription subscribe = mCollectors.remove(call);
			// Unsubscribing only when still subscribed avoids a repeat unsubscribe on a
			// Subscription that is already finished.
			if(subscribe != null && !subscribe.isUnsubscribed()){
				// Exceptions from unsubscribe are logged and swallowed, so the Call is still
				// cancelled below.
				try {
					subscribe.unsubscribe();
				} catch (Exception e) {
					Log.b(e.toString());
					e.printStackTrace();
				}
			}
			// Cancel runs whether or not a Subscription was registered, so a Call obtained outside
			// this class is still cancelled.
			try {
				call.cancel();
			} catch (Exception e) {
				Log.b(e.toString());
				e.printStackTrace();
			} finally {
				// A garbage collection is requested after every non-null Call. When a list or
				// array of n Calls is recycled, that makes n requests.
				Runtime.getRuntime().gc();
			}
		}
	}
	

	/**
	 * A null array is ignored, and each element is handled by recycle(Call), which skips null
	 * elements.
	 */
	public static void recycle(Call... callList) {
		if (callList != null) {
			for (Call call : callList) {
				recycle(call);
			}
		}
	}
	
	/**b_code_details
	 * cmd hm148:         post
	 * function:      查找靓号
	 * business:      查找靓号
	 * invoke param   
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	public static Call<SearchSuperUserIdRespBean> searchSuperUserId(String wareId,Observer<SearchSuperUserIdRespBean> observer){
		// The wareId is sent as the search value. Like the other requests, the returned Call must
		// go back to recycle to release its map entry.
		Call<SearchSuperUserIdRespBean> call = mNetworkManager.getRetrofit(APIService.getUrl(4))
				.create(ShopInterface.class)
				.searchSuperUserId(wareId);
		Subscription subscribe = NetworkManager.setSubscribe(call,observer);
		mCollectors.put(call, subscribe);
		return call;
	}
	
	/**b_code_details
	 * cmd hm13:        post
	 * function:      获取更新皮肤
	 * business:      获取更新皮肤
	 * invoke param   
	 * return result: <br>
	 * <br>
	 *e_code_details 
	 * 
	 */
	public static Call<UpdateSkinRequestModel> appUpdateGetSkin(Observer<UpdateSkinRequestModel> observer){
		// This endpoint has no form fields, so ShopInterface declares it without @FormUrlEncoded.
		Call<UpdateSkinRequestModel> call = mNetworkManager.getRetrofit(APIService.getUrl(4))
				.create(ShopInterface.class)
				.appUpdateGetSkin();
		Subscription subscribe = NetworkManager.setSubscribe(call, observer);
		mCollectors.put(call, subscribe);
		return call;
	}
}
