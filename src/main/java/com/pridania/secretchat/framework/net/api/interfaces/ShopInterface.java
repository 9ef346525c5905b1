package com.pridania.secretchat.framework.net.api.interfaces;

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

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**b_code_details
 * cmd:         
 * function:    
 * business:      商城相关
 * invoke list:  <br>
 * <br>
 * 
 *e_code_details 
 * 
 */
public interface ShopInterface {
	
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
	@FormUrlEncoded
	@POST("/api/order/changeStatusAfterClientPay")
	public Call<ChageStatusAfterClientPayRespBean> chageStatusAfterClientPay(@Field("orderId") String orderId);
	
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
	@FormUrlEncoded
	@POST("/api/order/createOrder")
	public Call<CreateOrderRespBean> createOrder(@Field("wareId")String wareId,@Field("wareCount")int wareCount,@Field("moneyPrice")double moneyPrice,@Field("moneyReal")double moneyReal,@Field("moneyWallet")double moneyWallet,@Field("moneyType")int moneyType,@Field("payType")int payType,@Field("wareType")int wareType,@Field("moneyTotal")double moneyTotal,@Field("content")String content);
	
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
	@POST("/api/commodity/getAllSuperUserId")
	public Call<AllSuperUserIdRespBean> getAllSuperUserId();
	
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
	@FormUrlEncoded
	@POST("/api/order/getBuy")
	public Call<BuyRespBean> getBuy(@Field("date")long date);
	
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
	@FormUrlEncoded
	@POST("/api/commodity/getDetailedInfo")
	public Call<DetailedInfoRespBean> getDetailedInfo(@Field("type")int type,@Field("wareId")String wareId);
	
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
	@POST("/api/commodity/getList")
	public Call<ShopListRespBean> getList();
	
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
	@FormUrlEncoded
	@POST("/api/commodity/getMoreByType")
	public Call<MoreByTypeRespBean> getMoreByType(@Field("type")int type,@Field("sort")int sort);
	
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
	@FormUrlEncoded
	@POST("/api/commodity/getMoreSuperUserIdByLen")
	public Call<MoreSuperUserIdByLenRespBean> getMoreSuperUserIdByLen(@Field("length")int length);
	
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
	@FormUrlEncoded
	@POST("/api/commodity/getMoreSuperUserIdByLevel")
	public Call<MoreSuperUserIdByLevelRespBean> getMoreSuperUserIdByLevel(@Field("length")int length,@Field("level")int level,@Field("skip")int skip);
	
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
	@POST("/api/order/getWalletInfo")
	public Call<GetWalletInfoModel> getWalletInfo();
	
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
	@FormUrlEncoded
	@POST("/api/commodity/searchSuperUserId")
	public Call<SearchSuperUserIdRespBean> searchSuperUserId(@Field("wareId")String wareId);
	
	/**b_code_details
	 * cmd hm13:        post
	 * function:      获取更新皮肤
	 * business:      获取更新皮肤
	 * invoke param   
	 * return result: <br>
	 * <br>
	 * 
	 *e_code_details 
	 * 
	 */
	@POST("/api/commodity/appUpdateGetSkin")
	public Call<UpdateSkinRequestModel> appUpdateGetSkin();
}
