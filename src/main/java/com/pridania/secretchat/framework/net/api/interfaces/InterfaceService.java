/*
 * Declares the app's HTTP contract with its backend as a Retrofit service interface: each method
 * stands for one POST endpoint, and calling it only builds a request, which is sent when the
 * caller executes or enqueues the returned Call. Most methods are form-encoded, so their @Field
 * arguments become name=value pairs in the body; the parameterless ones send a POST with an empty
 * body, and the reply is mapped to the declared model type by the converter registered on the
 * Retrofit instance. The methods share no state and the interface fixes no call order, so any
 * sequence a flow needs is up to the callers and the server. Every piece of user context a request
 * carries, such as userId, is passed in explicitly as an argument. Field names on the wire come
 * only from the @Field strings, so renaming a Java parameter changes nothing the server sees.
 */
package com.pridania.secretchat.framework.net.api.interfaces;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.contact.AddFriendRequest;
import com.pridania.secretchat.beans.contact.FriendAcceptResponseModel;
import com.pridania.secretchat.beans.contact.FriendListResponse;
import com.pridania.secretchat.beans.contact.FriendResponseModel;
import com.pridania.secretchat.beans.contact.GetFriendListRequestModel;
import com.pridania.secretchat.beans.contact.GetSecureChannelListResponse;
import com.pridania.secretchat.beans.contact.GroupEventRequestModel;
import com.pridania.secretchat.beans.contact.SaveCount;
import com.pridania.secretchat.beans.contact.SearchResponse;
import com.pridania.secretchat.beans.contact.SyncContactModel;
import com.pridania.secretchat.beans.contact.news.GetSecureChannelListMsgResponse;
import com.pridania.secretchat.beans.dynamic.DynamicListRequestModel;
import com.pridania.secretchat.beans.dynamic.DynamicNotCommonFri;
import com.pridania.secretchat.beans.dynamic.DynamicSencondModel;
import com.pridania.secretchat.beans.dynamic.DynmicDetailRequestModel;
import com.pridania.secretchat.beans.dynamic.FouceFriendListModel;
import com.pridania.secretchat.beans.dynamic.GetCommentRequest;
import com.pridania.secretchat.beans.dynamic.GetLikeShareRequest;
import com.pridania.secretchat.beans.dynamic.GetWalletInfoModel;
import com.pridania.secretchat.beans.dynamic.GiveStampRequestModel;
import com.pridania.secretchat.beans.dynamic.MoneyHunterListModel;
import com.pridania.secretchat.beans.dynamic.NewUserBenefit;
import com.pridania.secretchat.beans.dynamic.PullTypeRequestModel;
import com.pridania.secretchat.beans.event.AddEventCommentResponse;
import com.pridania.secretchat.beans.event.AddEventResponse;
import com.pridania.secretchat.beans.event.GetEventCommentListResponse;
import com.pridania.secretchat.beans.event.GetEventListResponse;
import com.pridania.secretchat.beans.event.GetEventUserResponse;
import com.pridania.secretchat.beans.event.NotReceiveHimEventStateResponse;
import com.pridania.secretchat.beans.event.getEventInfoModel;
import com.pridania.secretchat.beans.explore.CollectResponse;
import com.pridania.secretchat.beans.explore.ExploreListCategoryResponse;
import com.pridania.secretchat.beans.explore.ExplorePastTopicModel;
import com.pridania.secretchat.beans.explore.ExploreResponseModel;
import com.pridania.secretchat.beans.explore.GetExploreResponse;
import com.pridania.secretchat.beans.login.AdvertisingResponse;
import com.pridania.secretchat.beans.login.ForgetPasswordResponse;
import com.pridania.secretchat.beans.login.GetComplainTypeModel;
import com.pridania.secretchat.beans.login.GetSafeQuestionResponse;
import com.pridania.secretchat.beans.login.GetSafeQuestionResponseAll;
import com.pridania.secretchat.beans.login.GoAppResponse;
import com.pridania.secretchat.beans.login.IsServerQuquest;
import com.pridania.secretchat.beans.login.RegisterCodeResponse;
import com.pridania.secretchat.beans.login.ShowResponse;
import com.pridania.secretchat.beans.login.VerifyAccountResponse;
import com.pridania.secretchat.beans.login.VerifyLoginResponse;
import com.pridania.secretchat.beans.login.isForceUpgradeModel;
import com.pridania.secretchat.beans.newhome.NewHomeCaseRequestModel;
import com.pridania.secretchat.beans.newhome.NewHomeDetailRequestModel;
import com.pridania.secretchat.beans.newhome.NewHomeListModel;
import com.pridania.secretchat.beans.newhome.PlanHunterLimitModel;
import com.pridania.secretchat.beans.newhome.ResponseMineRewardResultBean;
import com.pridania.secretchat.beans.newhome.ResponseSchemeResultBean;
import com.pridania.secretchat.beans.newhome.SchemeItemBean;
import com.pridania.secretchat.beans.person.ResponseAssociationModel;
import com.pridania.secretchat.beans.person.ResponseEducationModel;
import com.pridania.secretchat.beans.person.ResponsePersonVideo;
import com.pridania.secretchat.beans.person.ResponseWorkModel;
import com.pridania.secretchat.beans.setting.GetBlackListResponse;
import com.pridania.secretchat.beans.setting.GetCommonDeviceListResponse;
import com.pridania.secretchat.beans.tools.AddFileModel;
import com.pridania.secretchat.beans.tools.AddReceiverModel;
import com.pridania.secretchat.beans.tools.BackupModel;
import com.pridania.secretchat.beans.tools.CollectionModel;
import com.pridania.secretchat.beans.tools.FileCloudState;
import com.pridania.secretchat.beans.tools.FileListModel;
import com.pridania.secretchat.beans.tools.InvoiceApplyModel;
import com.pridania.secretchat.beans.tools.InvoiceDetailModel;
import com.pridania.secretchat.beans.tools.InvoiceListModel;
import com.pridania.secretchat.beans.tools.MoneyOutModel;
import com.pridania.secretchat.beans.tools.ReceiverInfoListModel;
import com.pridania.secretchat.beans.tools.RemainingBalanceModel;
import com.pridania.secretchat.beans.tools.RestoreDataModel;
import com.pridania.secretchat.beans.tools.ScratchOffRecordModel;
import com.pridania.secretchat.beans.tools.TradingRecordModel;
import com.pridania.secretchat.beans.tools.UpdateAccountModel;
import com.pridania.secretchat.service.model.RequestUrlModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit turns this interface into a dynamic proxy, and each method invocation returns a fresh
 * Call that can be executed or enqueued only once; to resend the same request, for example to
 * retry after a timeout, clone the Call rather than reusing it. Overloaded names such as
 * getBlackList, add, del and modifyPassword can coexist because Retrofit parses and caches each
 * java.lang.reflect.Method separately.
 */
public interface InterfaceService {
	@POST("/api/isForceUpgrade")
	Call<isForceUpgradeModel> isForceUpgrade();

	/**
	 * Like isForceUpgrade, this is a bodiless POST. Its path starts with "/", so Retrofit resolves
	 * it from the host root of the base URL and drops any path segments the base URL carries.
	 */
	@POST("/api/isServer")
	Call<IsServerQuquest> isServer();
	
	/**
	 * Retrofit percent-encodes the value into the form body, so callers pass the raw string. For
	 * example, "a?b=1&c=2" goes out with its "&" and "=" encoded and arrives as one longUrl field
	 * rather than being split into extra fields.
	 */
	@FormUrlEncoded
	@POST("/api/url/longUrl2Short")
	Call<RequestUrlModel> longUrl(@Field("longUrl") String longUrl);

	/**
	 * A parameterless POST whose reply must convert into AdvertisingResponse. If the body cannot
	 * be mapped to that class, the Call reports a failure through onFailure, or by throwing from
	 * execute(), instead of delivering a response.
	 */
	@POST("/api/login/getAdvertising")
	Call<AdvertisingResponse> getAdvertising();

	//请求注册验证码
	@FormUrlEncoded
	@POST("/api/register/getRegisterCode")
	Call<RegisterCodeResponse> getRegisterCode(@Field("countryCode")String countryCode,@Field("account")String account,@Field("type")String type);

	/**
	 * Repeats the three identifying fields of getRegisterCode and adds code. The reply is only a
	 * BaseModel, so the caller can judge the outcome from the base fields alone, with no extra
	 * payload.
	 */
	@FormUrlEncoded
	@POST("/api/register/verifyRegisterCode")
	Call<BaseModel> verifyRegisterCode(@Field("countryCode")String countryCode,@Field("account")String account,@Field("type")String type,@Field("code")String code);

	/**
	 * The password value is posted exactly as the caller gives it; this interface applies no
	 * transformation. The reply uses the same VerifyLoginResponse type as verifyLogin and
	 * verifyPassword, so one parsing path can handle all three.
	 */
	@FormUrlEncoded
	@POST("/api/register/register")
	Call<VerifyLoginResponse> register(@Field("countryCode")String countryCode,@Field("account")String account,
									   @Field("password")String password);
	
	/**
	 * 账号验证
	 *
	 * @param countryCode 国家代码
	 * @param account 邮箱或手机号
	 * @param type 发短信1，发邮件2
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/login/verifyAccount")
	Call<VerifyAccountResponse> verifyAccount(@Field("countryCode")String countryCode, @Field("account")String account,
											  @Field("type")String type, @Field("password")String password);

	/**
	 * 手机登录验证
	 *
	 * @param countryCode 国家代码(手机或邮箱登录的时候，传当前userId或null)
	 * @param account 邮箱或手机号
	 * @param type (本地登录0，手机登录1，邮箱登录2,关键安全码或关键安全问题1，密码2)
	 * @param code 验证码
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/login/verifyLogin")
	Call<VerifyLoginResponse> verifyLogin(@Field("code") String code, @Field("countryCode") String countryCode, @Field("account") String account,
										  @Field("password") String password, @Field("type") String type);

	/**
	 * 禁用手势密码
	 *
	 * @param userId 当前用户ID
	 * @param type 手势类型(1通讯录2朋友圈3互动中心4密友圈系5统设置6钱包7账户安全8收藏夹9网页浏览10自创明信片11设备锁12抢CASE)
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/applicationSetting/accountSafe/gesturePassword/closeGesture")
	Call<BaseModel>	closeGesture(@Field("userId") String userId, @Field("type") String type);

	/**
	 * 手势验证密码
	 *
	 * @param userId 当前用户ID
	 * @param password 手势密码(1到9)
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/login/verifyGesture")
	Call<GoAppResponse> goAppverifyGesture(@Field("userId")String userId,@Field("gesturePassword")String password);

	/**
	 * 忘记密码
	 *
	 * @param countryCode 国家代码
	 * @param account 邮箱或手机号
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/password/forgetPassword")
	Call<ForgetPasswordResponse> forgetPassword(@Field("countryCode")String countryCode, @Field("account")String account);


	/**
	 * 修改手机验证码/邮箱
	 *
	 * @param countryCode 国家代码
	 * @param account 邮箱或手机号
	 * @param type 发短信1，发邮件2
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/login/changeLoginCode")
	Call<RegisterCodeResponse> changeLoginCode(@Field("countryCode") String countryCode, @Field("account")String account, @Field("type")String type);

	/**
	 * 退出登录
	 *
	 * @param userId 当前用户ID
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/login/exitLogin")
	Call<BaseModel> exit(@Field("userId")String userId);

	/**
	 * 通过找回密码确认新密码
	 *
	 * @param userId 当前用户id
	 * @param password
	 * @param securityKey 校验的安全码
	 */
	@FormUrlEncoded
	@POST("/api/password/modifyPassword")
	Call<BaseModel> modifyPassword(@Field("userId") String userId, @Field("password") String password,
								   @Field("securityKey") String securityKey);

	/**
	 *
	 * @param userId 当前用户id
	 * @param password
	 */
	@FormUrlEncoded
	@POST("/api/password/verifyPassword")
	Call<VerifyLoginResponse> verifyPassword(@Field("userId")String userId,@Field("password")String password);

	/**
	 * 请求手机验证码
	 *
	 * @param countryCode 手机国家区域码
	 * @param account 手机号
	 * @param type
	 * @param userId 当修改手机验证时（修改手机验证安全码）,bodyModel中的userId
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/verifyMethod/securityCellphone/getSmsVerifyCode")
	Call<RegisterCodeResponse> getSmsVerifyCode(@Field("countryCode")String countryCode, @Field("account")String account, @Field("type")String type, @Field("userId")String userId);

	/**
	 *
	 * @param countryCode
	 * @param account
	 * @param type
	 * @param code
	 * @param userId
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/verifyMethod/securityCellphone/verifySmsCode")
	Call<VerifyLoginResponse> verifySmsCode(@Field("countryCode")String countryCode, @Field("account")String account, @Field("type")String type,
											@Field("code")String code, @Field("userId")String userId);

	/**
	 * 请求邮箱验证码
	 *
	 * @param countryCode 手机国家区域码
	 * @param account 手机号
	 * @param type
	 * @param email
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/verifyMethod/verifyEmail/getVerifyCodeEmail")
	Call<RegisterCodeResponse> getVerifyCodeEmail(@Field("countryCode")String countryCode, @Field("account")String account, @Field("verifyEmail")String email, @Field("type")String type);

	/**
	 * 请求邮箱验证码(原邮箱)
	 *
	 * @param userId
	 * @param type
	 * @param email
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/verifyMethod/verifyEmail/getEmailVerifyCode")
	Call<BaseModel> getEmailVerifyCode(@Field("userId")String userId, @Field("type")String type, @Field("verifyEmail")String email);

	/**
	 * 校验邮箱验证码
	 *
	 * @param userId
	 * @param code
	 * @param type
	 * @param email
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/verifyMethod/verifyEmail/verifyEmailCode")
	Call<VerifyLoginResponse> verifyEmailCode(@Field("userId")String userId, @Field("code")String code, @Field("type")String type, @Field("verifyEmail")String email);

	/**
	 * 设置新的邮箱
	 *
	 * @param userId
	 * @param email
	 * @param type
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/verifyMethod/verifyEmail/modifyEmail")
	Call<BaseModel> setEmail(@Field("userId")String userId, @Field("email") String email, @Field("type") String type);

	@FormUrlEncoded
	@POST("/api/verifyMethod/verifyEmail/checkEmail")
	Call<VerifyLoginResponse> checkEmail(@Field("userId")String userId, @Field("verifyEmail") String email);

	/**
	 * 查看手机验证
	 *
	 * @param userId
	 * @param countryCode
	 * @param account
	 */
	@FormUrlEncoded
	@POST("/api/verifyMethod/securityCellphone/checkMobile")
	Call<VerifyLoginResponse> checkMobile(@Field("userId")String userId, @Field("countryCode")String countryCode, @Field("account")String account);

	/**
	 *
	 * @return
	 */
	@POST("/api/verifyMethod/safeQuestion/getSafeQuestion")
	Call<GetSafeQuestionResponseAll> getSafeQuestion();

	/**
	 *
	 * @param userId
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/verifyMethod/safeQuestion/getUserSafeQuestion")
	Call<GetSafeQuestionResponse> getUserSafeQuestion(@Field("userId") String userId);

	/**
	 * 安全问题设置
	 *
	 * @param userId 当前用户id
	 * @param secureKey 关键安全码
	 * @param type 1重置 2设置
	 * @param question1 安全问题1
	 * @param answer1 安全问题答案1
	 * @param question2 安全问题2
	 * @param answer2 安全问题答案2
	 * @param question3 安全问题3
	 * @param answer3 安全问题答案3
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/verifyMethod/safeQuestion/setQuestion")
	Call<BaseModel> setQuestion(@Field("userId") String userId, @Field("secureKey") String secureKey, @Field("type") String type,
								@Field("question1") String question1, @Field("answer1") String answer1, @Field("question2") String question2,
								@Field("answer2") String answer2, @Field("question3") String question3, @Field("answer3") String answer3);

	/**
	 *
	 * @param userId
	 * @param type
	 * @param question1
	 * @param answer1
	 * @param question2
	 * @param answer2
	 * @param question3
	 * @param answer3
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/verifyMethod/safeQuestion/verifyQuestion")
	Call<VerifyLoginResponse> verifyQuestion(@Field("userId") String userId, @Field("type") String type,
								@Field("question1") String question1, @Field("answer1") String answer1, @Field("question2") String question2,
								@Field("answer2") String answer2, @Field("question3") String question3, @Field("answer3") String answer3);

	/**
	 * 校验手势密码
	 *
	 * @param userId 当前用户ID
	 * @param password 手势密码(1到9)
	 * @param type 手势类型(1通讯录2朋友圈3互动中心4密友圈系5统设置6钱包7账户安全8收藏夹9网页浏览10自创明信片11设备锁12抢CASE)
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/applicationSetting/accountSafe/gesturePassword/verifyGesture")
	Call<BaseModel> verifyGesture(@Field("userId")String userId,@Field("password")String password,@Field("type")String type);


	/**
	 * Sends no form fields at all, unlike closeGesture, verifyGesture and updateGesture, which all
	 * pass userId. Nothing in this request's body identifies the account or the gesture type.
	 */
	@POST("/api/applicationSetting/accountSafe/gesturePassword/resetGesture")
	Call<BaseModel>	resetGesture();

	/**
	 * 更新手势密码
	 *
	 * @param userId
	 * @param password 手势密码(1到9)
	 * @param type
	 * @param friends
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/applicationSetting/accountSafe/gesturePassword/updateGesture")
	Call<BaseModel> updateGesture(@Field("userId")String userId, @Field("password")String password, @Field("type")String type, @Field("friends")String friends);

	/**
	 * GetFriendListRequestModel is the parsed reply here, as the Call type shows, even though its
	 * name reads like a request. The only field sent is userId.
	 */
	@FormUrlEncoded
	@POST("/api/friend/getFriendList")
	Call<GetFriendListRequestModel> getFriendList(@Field("userId") String userId);

	/**
	 * 获取系统配置
	 *
	 * @return
	 */
	@POST("/api/showConfig")
	Call<ShowResponse> showConfig();

	/**
	 * 拉取人脉动态
	 *
	 * @return
	 */
	@POST("/api/dynamic/pullType/get")
	Call<PullTypeRequestModel> pullTypeGet();
	
	/**
	 * 上传经纬度
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/applicationSetting/uploadUserPosition")
	 Call<BaseModel> uploadUserPosition(@Field("lat") String lat, @Field("lng") String lng);

	/**
	 * 修改帐号公开与隐私设置
	 *
	 * @param userId
	 * @param type 1(添加到通讯录时)，2(和收藏我的明信片时)，3(新注册朋友)，4(向陌生人隐藏我的动态)，5添加朋友时是否需要验证，6查找本人的方式，7非常识通知陌生人干预的最低人数限制，8排放非常识通知对象的比例，9是否允许，上传到通讯录， 10是否关注系统通知， 11是否查看陌生人动态朋友圈
	 * @param field 0否，1是(field字段将会为一个json字符串以便在7和8中传入各所需参数，否则只会传入一个参数，请注意)，
	 * 例如7， 8 和 10 这是 field 所携带的参数分别是：{“lowValue”：1， “smallAmount”：2， “bigAmount”： 3}, {“isCommonNotify”：1}, 其余为 0，1
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/applicationSetting/privacy/modifyAccountSettings")
	Call<BaseModel> modifyAccountSettings(@Field("userId") String userId, @Field("type") String type, @Field("field") String field);

	/**
	 * 添加一键不看TA动态
	 *
	 * @param userId
	 * @param addUserId
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/applicationSetting/privacy/noLookDynamic/add")
	Call<BaseModel> addLook(@Field("userId") String userId, @Field("addUserId") String addUserId);

	/**
	 * 删除一键不让TA看动态
	 *
	 * @param userId
	 * @param addUserId 被屏蔽的用户id
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/applicationSetting/privacy/noAllowLookMyDynamicForStranger/delete")
	Call<BaseModel> delete(@Field("userId") String userId, @Field("addUserId") String addUserId);

	/**
	 * deleteLook targets noLookDynamic/delete, the partner of addLook, while the neighbouring
	 * delete() and add() target noAllowLookMyDynamicForStranger. All four send the same userId and
	 * addUserId fields, so picking the wrong method compiles and quietly edits the other list.
	 */
	@FormUrlEncoded
	@POST("/api/applicationSetting/privacy/noLookDynamic/delete")
	Call<BaseModel> deleteLook(@Field("userId") String userId, @Field("addUserId") String addUserId);
	/**
	 * 添加一键不让TA看动态
	 *
	 * @param userId
	 * @param addUserId
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/applicationSetting/privacy/noAllowLookMyDynamicForStranger/add")
	Call<BaseModel> add(@Field("userId") String userId, @Field("addUserId") String addUserId);

	/**
	 * 添加社团经历
	 *
	 * @param associationName
	 * @param associationDuty
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/addAssociation")
	Call<ResponseAssociationModel> addAssociation(@Field("userId") String userId, @Field("associationName") String associationName, @Field("associationDuty") String associationDuty);

	/**
	 * 添加教育背景
	 *
	 * @param educateName
	 * @param subject
	 * @param achievement
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/addEducation")
	Call<ResponseEducationModel> addEducation(@Field("userId") String userId, @Field("educateName") String educateName, @Field("subject") String subject,
							   @Field("achievement") String achievement, @Field("startTime") String startTime, @Field("endTime") String endTime, @Field("type") String type);

	/**
	 * 添加工作经验
	 *
	 * @param userId
	 * @param company
	 * @param profession
	 * @param workDuty
	 * @param startTime
	 * @param endTime
	 * @param location
	 * @param remarks
	 * @param workDutyId
	 * @param locationId
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/addWorkExperience")
	Call<ResponseWorkModel> addWorkExperience(@Field("userId") String userId, @Field("company") String company,
							   @Field("profession") String profession, @Field("workDuty") String workDuty, @Field("startTime") String startTime,
							   @Field("endTime") String endTime, @Field("location") String location, @Field("remarks") String remarks,
							   @Field("workDutyId") String workDutyId, @Field("locationId") String locationId);

	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/modifyAssociation")
	Call<BaseModel> modifyAssociation(@Field("userId") String userId, @Field("id") String id, @Field("associationName") String associationName, @Field("associationDuty") String associationDuty);

	/**
	 * Mirrors addEducation's fields, type included, with id in second place. The server reads form
	 * fields by name, but Java binds arguments by position, so the call site must follow this
	 * parameter order.
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/modifyEducation")
	Call<BaseModel> modifyEducation(@Field("userId") String userId, @Field("id") String id, @Field("educateName") String educateName,
									@Field("subject") String subject, @Field("achievement") String achievement, @Field("startTime") String startTime, @Field("endTime") String endTime, @Field("type") String type);

	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/modifyWorkExperience")
	Call<BaseModel> modifyWorkExperience(@Field("userId") String userId, @Field("company") String company,
										 @Field("profession") String profession, @Field("workDuty") String workDuty, @Field("startTime") String startTime,
										 @Field("endTime") String endTime, @Field("location") String location, @Field("remarks") String remarks,
										 @Field("workDutyId") String workDutyId, @Field("locationId") String locationId, @Field("id") String id);

	/**
	 * 修改头像
	 *
	 * @param userId
	 * @param icon - string($url)
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/modifyIcon")
	Call<BaseModel> modifyIcon(@Field("userId") String userId, @Field("icon") String icon, @Field("iconVideo") String iconVideo);

	/**
	 * 修改sign
	 *
	 * @param userId
	 * @param sign - 个性签名
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/modifySign")
	Call<BaseModel> modifySign(@Field("userId") String userId, @Field("sign") String sign);

	/**
	 * 修改昵称
	 *
	 * @param userId
	 * @param nickName - 用户昵称
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/modifyNickName")
	Call<BaseModel> modifyNickName(@Field("userId") String userId, @Field("nickName") String nickName);

	/**
	 * 修改性别
	 *
	 * @param userId
	 * @param sex - 性别男1，女2，未知0
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/modifySex")
	Call<BaseModel> modifySex(@Field("userId") String userId, @Field("sex") String sex);

	/**
	 * 修改所在地
	 *
	 * @param userId
	 * @param location - 所在地
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/modifyLocation")
	Call<BaseModel> modifyLocation(@Field("userId") String userId, @Field("location") String location, @Field("locationId") String locationId);

	/**
	 * 修改生日
	 *
	 * @param userId
	 * @param birthday
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/modifyBirthday")
	Call<BaseModel>	modifyBirthday(@Field("userId") String userId, @Field("birthday") String birthday);

	/**
	 * 修改手机号
	 *
	 * @param userId
	 * @param mobile - 手机号
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/modifyMobile")
	Call<BaseModel> modifyMobile(@Field("userId") String userId, @Field("mobile") String mobile);

	/**
	 * 修改邮箱
	 *
	 * @param userId
	 * @param email
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/modifyEmail")
	Call<BaseModel> modifyEmail(@Field("userId") String userId, @Field("email") String email);

	/**
	 * 设置视频
	 *
	 * @param userId
	 * @param videoCover
	 * @param videoUrl
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/addVideo")
	Call<ResponsePersonVideo> addVideo(@Field("userId") String userId, @Field("videoCover") String videoCover,
									   @Field("videoUrl") String videoUrl);
	/**
	 * 修改视频
	 *
	 * @param userId
	 * @param videoCover
	 * @param videoUrl
	 * @param id
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/modifyVideo")
	Call<BaseModel> modifyVideo(@Field("userId") String userId, @Field("videoCover") String videoCover,
								@Field("videoUrl") String videoUrl, @Field("id") String id);

	/**
	 * The four delete calls that follow share one shape, userId plus the id of a single entry, and
	 * differ only in path. Each id must therefore come from the matching kind of entry, or the
	 * request targets the wrong list.
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/delEducation")
	Call<BaseModel> delEducation(@Field("userId") String userId, @Field("id") String id);

	/**
	 * Same two fields as delEducation, aimed at the association entries; the reply is a BaseModel
	 * only.
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/delAssociation")
	Call<BaseModel> delAssociation(@Field("userId") String userId, @Field("id") String id);

	/**
	 * Pairs with addVideo, whose reply is a ResponsePersonVideo, and with modifyVideo, which
	 * identifies the entry by the same id field.
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/delVideo")
	Call<BaseModel> delVideo(@Field("userId") String userId, @Field("id") String id);

	/**
	 * Same shape as the other delete calls, aimed at work-experience entries that
	 * modifyWorkExperience also addresses by id.
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/delWorkExperience")
	Call<BaseModel> delWorkExperience(@Field("userId") String userId, @Field("id") String id);

	/**
	 * 修改语言
	 *
	 * @param userId
	 * @param language
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/modifyLanguage")
	Call<BaseModel>	modifyLanguage(@Field("userId") String userId, @Field("language") String language);

	/**
	 * 修改出生地
	 *
	 * @param userId
	 * @param locationFrom
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/modifyLocationFrom")
	Call<BaseModel>	modifyLocationFrom(@Field("userId") String userId, @Field("locationFrom") String locationFrom, @Field("locationFromId") String locationId);

	/**
	 * 修改技能
	 *
	 * @param userId
	 * @param skill
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/modifySkill")
	Call<BaseModel> modifySkill(@Field("userId") String userId, @Field("skill") String skill);

	/**
	 * 修改职务
	 *
	 * @param userId
	 * @param duty
	 * @param dutyId
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/modifyPersonSetting/modityDuty")
	Call<BaseModel> modityDuty(@Field("userId") String userId, @Field("duty") String duty, @Field("dutyId") String dutyId);

	/**
	 * 修改密码
	 *
	 * @param userId
	 * @param password
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/applicationSetting/accountSafe/resetPassword/modifyPassword")
	Call<BaseModel>	modifyPassword(@Field("userId") String userId, @Field("password") String password);

	/**
	 * 获取通讯录个人资料
	 *
	 * @param userId 当前用户id
	 * @param model  1为好友 其余为非好友 ( 创建遇见分paret_code,user_code )
	 * @param myFriendId  要拉取的朋友用Id 或者 自己Id（可能是非朋友或者陌生人）
	 */
	@FormUrlEncoded
	@POST("/api/friend/getFriendInfo")
	Call<FriendResponseModel> getFriendInfo(@Field("userId")String userId,@Field("model")String model,@Field("myFriendId")String friendId);

	/**
	 * 添加黑名单
	 *
	 * @param userId 当前用户id
	 * @param friendId  要操作的id
	 * @param model 操作类型（1、添加，2取消）
	 */
	@FormUrlEncoded
	@POST("/api/blackList/addUserToBlack")
	Call<BaseModel> addUserToBlack(@Field("userId")String userId,@Field("friendId")String friendId,@Field("model")String moel);

	/**
	 * 删除黑名单
	 *
	 * @param friendId  要操作的id
	 * @param model 操作类型（1、删除，2取消）
	 * @param userId 当前用户id
	 */
	@FormUrlEncoded
	@POST("/api/blackList/removeUserFromBlack")
	Call<BaseModel> removeUserFromBlack(@Field("friendId")String friendId,@Field("model")String moel,@Field("userId")String userId);
	
	/**
	 * 删除好友
	 *
	 * @param userId 当前用户id
	 * @param friendId  要操作的id
	 */
	@FormUrlEncoded
	@POST("/api/friend/deleteFriend")
	Call<BaseModel> deleteFriend(@Field("userId")String userId,@Field("deleteUserId")String friendId);

	/**
	 * 获取黑名单列表
	 *  status:访客使用 friendId 为访客id
	 * @param userId 当前用户id
	 * @param model 操作类型（1、删除，2取消）
	 */
	@FormUrlEncoded
	@POST("/api/blackList/getBlackList")
	Call<FriendListResponse> getBlackList(@Field("myFriendId")String userId,@Field("model")int state);

	/**
	 * 设置好友各种属性
	 *
	 * @param userId 好友ID
	 * @param status  要操作的字段对应的值（！！！此时要和请求体一起看 FriendsPersonRequest 可选字段1|2|3|4|5|6|7|8|9|10）
	 * @param retriever 当前用户id
	 */
	@FormUrlEncoded
	@POST("/api/friend/setFriendPersonal")
	Call<BaseModel> setFriendPersonal(@Field("myFriendId")String userId,@Field("model")String status,@Field("specialBell")String bell,
									  @Field("specialNickName")String nickName,@Field("specialIcon")String icon,
									  @Field("receiveMsg")String msg,@Field("resetIcon")String reset,@Field("userId")String retriever);

	/**
	 *获取通用设备列表
	 *
	 * @param userId 当前用户id
	 * @Return
	 */
	@FormUrlEncoded
	@POST("/api/applicationSetting/accountSafe/deviceLock/getCommonDeviceList")
	Call<GetCommonDeviceListResponse> getCommonDeviceList(@Field("userId") String userId);

	/**
	 * Shares its Java name with the earlier getBlackList, but has a different path and return
	 * type. Java picks the overload from the arguments: a single String lands here on
	 * accountSafe/privacy/getBlackList, while a String and an int go to blackList/getBlackList and
	 * return a FriendListResponse.
	 */
	@FormUrlEncoded
	@POST("/api/applicationSetting/accountSafe/privacy/getBlackList")
	Call<GetBlackListResponse> getBlackList(@Field("userId") String userId);

	/**
	 *删除通用设备列表
	 *
	 * @param userId 当前用户id
	 * @Return
	 */
	@FormUrlEncoded
	@POST("/api/applicationSetting/accountSafe/deviceLock/delDevice")
	Call<BaseModel> delDevice(@Field("userId") String userId, @Field("deviceId") String deviceId);

	/**
	 * 添加好友请求( ps:请求参数的传输结果是请求传输的UserId，并通过统一收帖服务接受请求然后处理）
	 *
	 * @param userid 当前用户id
	 * @param friendID 朋友id
	 * @param reqInfo 其余要传输的信息（json字符串形式）
	 */
	@FormUrlEncoded
	@POST("/api/friend/addFriendRequestHandle")
	Call<BaseModel> addFriendRequestHandle(@Field("userId") String userid, @Field("friendId") String friendID, @Field("reqInfo") String reqInfo);

	/**
	 * 添加好友回应（ps:请求参数的传输结果是请求传输的UserId，并通过统一收帖服务接受请求然后处理）
	 *
	 * @param userid 当前用户id
	 * @param friendID 朋友id
	 * @param status 0拒绝，1同意
	 */
	@FormUrlEncoded
	@POST("/api/friend/addFriendResponseHandle")
	Call<AddFriendRequest> addFriendResponseHandle(@Field("userId") String userid, @Field("friendId") String friendID, @Field("isAccept") String status);

	/**
	 * 查找好友
	 *
	 * @param userid 当前用户id
	 * @param friendId  搜索关键词，包含搜索手机号或者 邮箱或者id（不包含nickname）
	 */
	@FormUrlEncoded
	@POST("/api/friend/searchFriend")
	Call<SearchResponse> searchFriend(@Field("userId") String userid, @Field("account") String friendId);

	/**
	 * 获取朋友（好友）申请状态
	 *
	 * @param userid 当前用户id
	 */
	@FormUrlEncoded
	@POST("/api/friend/getFriendAcceptStatus")
	Call<FriendAcceptResponseModel> getFriendAcceptStatus(@Field("userId") String userid);

	/**
	 * 设置或者操作好友
	 *
	 * @param userid 当前用户id
	 * @param model FRIEND_MODEL（底下列表的属性）
	 */
	@FormUrlEncoded
	@POST("/api/friend/changeFriendsModel")
	Call<BaseModel> changeFriendModel(@Field("userId") String userid, @Field("friends") String status,@Field("model") String model);

	/**
	 * 获取保存次数
	 *
	 * @param userId 当前用户id
	 */
	@FormUrlEncoded
	@POST("/api/friend/getSaveCount")
	Call<SaveCount> saveCount(@Field("userId")String userId);

	/**
	 * 获取可能认识的人
	 *
	 */
	@POST("/api/friend/probablyFriends")
	Call<FriendAcceptResponseModel> probablyFriends();

	/**
	 * 拉取新消息和请求信息
	 *
	 */
	@FormUrlEncoded
	@POST("/api/secureChannel/getChannelNewMsg")
	Call<GetSecureChannelListMsgResponse> getChannelNewMsg(@Field("userId") String userId);

	/**
	 * 拉取通讯录信息
	 *
	 */
	@FormUrlEncoded
	@POST("/api/friend/getContactFriends")
	Call<SyncContactModel> getContactFriends(@Field("contactList") String list);

	/**
	 * 添加二度联系人-加入顶会
	 *
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/secondContact/acceptJoinGroup")
	Call<BaseModel> acceptJoinGroup(@Field("groupId") String isAccept, @Field("isAccept") String result);


	/**
	 * 二度联系人-赏
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/secondContact/getWalletInfo")
	Call<GetWalletInfoModel> getWalletInfo(@Field("inviterId") String inviterId, @Field("inviteeId") String inviteeId);

	/**
	 * 二度联系人-主页列表
	 */
	@POST("/api/dynamic/secondContact/get")
	Call<DynamicSencondModel> secondContact();
	
	/**
	 * 二度联系人-赏-验证支付密码
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/secondContact/giveStamp")
	Call<GiveStampRequestModel> giveStamp(@Field("otherId") String otherId, @Field("password") String password, @Field("model") String model,
			@Field("inviteeId") String inviteeId);

	/**
	 * 点赞
	 *
	 * @param dynamicId - 动态id
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/like/add")
	Call<BaseModel> addLike(@Field("dynamicId") String dynamicId);

	/**
	 * 添加评论
	 *
	 * @param dynamicId - 评论动态的dynamicId
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/comment/add")
	Call<BaseModel> addComment(@Field("dynamicId") String dynamicId, @Field("to") String to, @Field("comment") String comment,
			@Field("commentId") String commentId, @Field("from") String from);

	/**
	 * 添加动态
	 *
	 * @param model - 动态对象
	 * @return
	 */
	@POST("/api/dynamic/dynamic/add")
	Call<BaseModel> addDyamic(@Body Object model);

	/**
	 * 取消点赞
	 *
	 * @param dynamicId - 动态id
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/like/del")
	Call<BaseModel> delLike(@Field("dynamicId") String dynamicId);

	/**
	 * 删除评论
	 *
	 * @param dynamicId - 动态id
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/comment/del")
	Call<BaseModel> delComment(@Field("dynamicId") String dynamicId, @Field("commentId") String commentId, @Field("secondCommentId") String secondCommentId);

	/**
	 * 获取动态类型
	 * @return
	 */
	@POST("/api/dynamic/dynamic/getType")
	Call<DynamicListRequestModel> getDynamicType();
	/**
	 * A generic name for a specific call: it posts exploreId to explore/openInfo/get and returns a
	 * GetExploreResponse. It sits among the dynamic calls but belongs to the explore endpoints.
	 */
	@FormUrlEncoded
	@POST("/api/explore/openInfo/get")
	Call<GetExploreResponse> get(@Field("exploreId")String exploreId);
	/**
	 * 删除动态
	 *
	 * @param dynamicId - 动态的dynamicId
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/dynamic/del")
	Call<BaseModel> delDyamic(@Field("dynamicId") String dynamicId, @Field("type") String type);

	/**
	 * 屏蔽单条动态
	 *
	 * @param dynamicId - 动态的dynamicId
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/dynamic/shieldOne")
	Call<BaseModel> shieldOneDyamic(@Field("dynamicId") String dynamicId);

	/**
	 * 屏蔽该用户的动态
	 *
	 * @param dynamicOwner - 动态发布者id
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/dynamic/shieldUser")
	Call<BaseModel> shieldUserDyamic(@Field("dynamicOwner") String dynamicOwner);

	/**
	 * 空间动态详情
	 *
	 * @param dynamicId - 动态的dynamicId
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/dynamic/get")
	Call<DynmicDetailRequestModel> getDyamic(@Field("dynamicId") String dynamicId, @Field("isSecondContacts") String isSecondContacts);

	/**
	 * 空间动态集合
	 *
	 * @param date 动态id
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/dynamic/getList_above5_0_5")
	Call<DynamicListRequestModel> getListDyamic(@Field("date") String date, @Field("modelType") String modelType,
			@Field("lat") String lat, @Field("lon") String lon, @Field("getType") int getType, @Field("isPullWantKnowUser") int isPullWantKnowUser, @Field("dateFocus") String dateFocus);

	/**
	 * 分页获取更多想认识的人
	 *
	 * @param lastUserId 最后一个id
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/dynamic/getMoreWantKnowUser")
	Call<FriendAcceptResponseModel> getMoreWantKnowUser(@Field("lastUserId") String lastUserId);
	/**
	 * 上报失败统计
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/dynamic/failedStatis")
	Call<BaseModel> failedStatis(@Field("arr") String arr);
	/**
	 * 空间动态集合
	 *
	 * @param date 动态id
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/dynamic/userList")
	Call<DynamicListRequestModel> getUserListDyamic(@Field("isStranger") String isStranger, @Field("otherId") String otherId
			, @Field("date") String date);

	/**
	 * 删除 book
	 *
	 * @param id 收藏id
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/collection/del")
	Call<BaseModel> delCollection(@Field("collectionId") String id, @Field("type") String type);

	/**
	 * 获取点赞列表
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/like/get")
	Call<GetLikeShareRequest> getLike(@Field("dynamicId") String dynamicId, @Field("date") String date);

	/**
	 * Like getLike and getShare, this sends a dynamicId plus a date string. Only this one returns
	 * GetCommentRequest, which, despite its name, is the parsed reply.
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/comment/get")
	Call<GetCommentRequest> getComment(@Field("dynamicId") String dynamicId, @Field("date") String date);

	/**
	 * Returns the same GetLikeShareRequest type as getLike, so one handler can parse both replies;
	 * only the path separates shares from likes.
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/share/get")
	Call<GetLikeShareRequest> getShare(@Field("dynamicId") String dynamicId, @Field("date") String date);

	/**
	 * 获取收藏列表
	 *
	 * @param date
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/collection/get")
	Call<CollectionModel> getCollectionList(@Field("date") String date);

	/**
	 * 添加 book
	 *
	 * @param id 收藏id
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/collection/add")
	Call<CollectResponse> addCollection(@Field("collectionId") String id, @Field("type") String type, @Field("content") String content,
			@Field("subject") String subject, @Field("iconUrl") String iconUrl, @Field("video") String video);

	/**
	 * 更新收藏夹标签
	 *
	 * @param id 收藏id
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/collection/update")
	Call<BaseModel> updateCollection(@Field("id") String id, @Field("tag") String tag);

	/**
	 * 发现列表
	 *
	 * @param date
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/explore/explore/getList_v2")
	Call<ExploreResponseModel> getList2(@Field("lat") String lat, @Field("lon") String lon, @Field("country") String country,
			@Field("prov") String prov, @Field("city") String city, @Field("county") String county, @Field("type") String type,
			@Field("date") String date, @Field("categoryId") String categoryId);

	/**
	 * 发现-分类
	 *
	 * @return
	 */
	@POST("/api/explore/explore/getListCategory")
	Call<ExploreListCategoryResponse> getListCategory();
	/**
	 * 修改固定角标
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/applicationSetting/fixCornerMark")
	Call<BaseModel> fixCornerMark(@Field("userId") String userId, @Field("badge") String badge);

	/**
	 * 获取钱包余额
	 *
	 * @return
	 */
	@POST("/api/wallet/getRemainingBalance")
	Call<RemainingBalanceModel> getRemainingBalance();

	/**
	 * 获取交易记录
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/wallet/getTradingRecord")
	Call<TradingRecordModel> getTradingRecord(@Field("date")String date, @Field("timeStart")String timeStart, @Field("timeEnd")String timeEnd);

	/**
	 * 获取刮刮卡记录
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/wallet/getScratchOffRecord")
	Call<ScratchOffRecordModel> getScratchOffRecord(@Field("createTime")String createTime, @Field("state")int status);

	/**
	 * 发现-点赞
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/explore/like/add")
	Call<BaseModel> add(@Field("exploreId")String exploreId);

	/**
	 * 发现-取消点赞
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/explore/like/del")
	Call<BaseModel> del(@Field("exploreId")String exploreId);

	/**
	 * 发现-地址匹配数量
	 *
	 * @return
	 */
	@POST("/api/explore/location/del")
	Call<BaseModel> del();

	/**
	 * 发现-地址匹配数量
	 *
	 * @return
	 */
	@POST("/api/explore/location/add")
	Call<BaseModel> add();

	/**
	 * 钱包提现
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/wallet/moneyOut")
	Call<MoneyOutModel> moneyOut(@Field("money")String money, @Field("pwd")String pwd, @Field("accountType")int accountType, @Field("moneyType")int type);

	/**
	 * 发现-往期机密主题
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/explore/topic/getPastTopic")
	Call<ExplorePastTopicModel> getPastTopic(@Field("date")String date);

	/**
	 * 发现-分享接口
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/explore/explore/share")
	Call<BaseModel> share(@Field("share_sns") String shareSns, @Field("content")String content, @Field("shareContent") String shareContent,
						  @Field("parent_userid") String parent_userid, @Field("parent_code") String parant_code, @Field("user_code") String user_code,
						  @Field("subject") String subject, @Field("webUrl") String webUrl, @Field("images") String images);

	/**
	 * Passing null for commentId leaves the field out of the body, while an empty string sends
	 * "commentId=" with no value. The server can see these two cases differently, so choose
	 * deliberately when no parent comment applies.
	 */
	@FormUrlEncoded
	@POST("/api/explore/topic/addTopicComment")
	Call<BaseModel> addTopicComment(@Field("userId")String userId,@Field("comment")String comment,@Field("topicId")String topicId,@Field("commentId")String commentId);

	/**
	 * 获取文件列表
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/tools/myfile")
	Call<FileListModel> getFileList(@Field("userId") String userId);

	/**
	 * 删除文件
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/tools/myfile/delete")
	Call<BaseModel> deleteFile(@Field("userId") String userId, @Field("fileIds") String fileIds);

	/**
	 * 上传文件
	 *
	 * @param userId
	 * @param fileName
	 * @param fileUrl
	 * @param fileSize
	 * @param md5
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/tools/myfile/add")
	Call<AddFileModel> addFile(@Field("userId") String userId,@Field("fileName") String fileName, @Field("fileUrl") String fileUrl, @Field("fileSize") long fileSize, @Field("md5") String md5);

	/**
	 * 云存储空间
	 *
	 * @return
	 */
	@POST("/api/tools/myfile/state")
	Call<FileCloudState> getCloudState();

	/**
	 * 备份聊天记录
	 *
	 * @param userId
	 * @param configFileUrl 聊天设置文件url
	 * @param configFileSize 聊天设置文件大小(byte)
	 * @param chatFileUrl 聊天记录文件url
	 * @param chatFileSize 聊天记录文件大小(byte)
	 * @param linesAmount 记录条数
	 * @param password MD5加密的邮箱密码
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/tools/mybackup")
	Call<BackupModel> backupData(@Field("userId") String userId,@Field("configFileUrl") String configFileUrl, @Field("configFileSize") long configFileSize,
								 @Field("chatFileUrl") String chatFileUrl,@Field("chatFileSize") long chatFileSize,
								 @Field("linesAmount") long linesAmount,
								 @Field("password") String password);

	/**
	 * 恢复聊天记录
	 *
	 * @param userId
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/tools/myrestoreBackup")
	Call<RestoreDataModel> restoreData(@Field("userId") String userId);

	/**
	 * 获取发票列表
	 *
	 * @param userId
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/tools/mybill")
	Call<InvoiceListModel> getInvoiceList(@Field("userId") String userId);

	/**
	 * 根据id获取发票详情
	 *
	 * @param userId
	 * @param billId 发票id
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/tools/mybill/detail")
	Call<InvoiceDetailModel> getInvoiceDetail(@Field("userId") String userId, @Field("billId") String billId);

	/**
	 * 获取收票人列表
	 *
	 * @param userId
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/tools/mybill/billReciever")
	Call<ReceiverInfoListModel> getReceiverList(@Field("userId") String userId);

	/**
	 * 添加收票人
	 *
	 * @param userId
	 * @param recieverName
	 * @param recieverPhone
	 * @param recieverAddress
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/tools/mybill/billReciever/add")
	Call<AddReceiverModel> addReceiverInfo(@Field("userId") String userId, @Field("recieverName") String recieverName,
										   @Field("recieverPhone") String recieverPhone, @Field("recieverAddress") String recieverAddress);

	/**
	 * 编辑收票人
	 *
	 * @param userId
	 * @param recieverId
	 * @param recieverName
	 * @param recieverPhone
	 * @param recieverAddress
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/tools/mybill/billReciever/edit")
	Call<BaseModel> editReceiverInfo(@Field("userId") String userId, @Field("recieverId") String recieverId, @Field("recieverName") String recieverName,
									 @Field("recieverPhone") String recieverPhone, @Field("recieverAddress") String recieverAddress);

	/**
	 * 删除收票人
	 *
	 * @param userId
	 * @param recieverId
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/tools/mybill/billReciever/delete")
	Call<BaseModel> deleteReceiverInfo(@Field("userId") String userId, @Field("recieverId") String recieverId);

	/**
	 *
	 * @param userId
	 * @param tradeNumber 交易号
	 * @param billHeaderType 1个人 2公司
	 * @param billHeaderName 发票抬头
	 * @param recieverName
	 * @param recieverPhone
	 * @param recieverAddress
	 * @param recieverId
	 * @param amount 发票的总价
	 * @param billType 1普通发票  2电子发票
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/tools/mybill/apply")
	Call<InvoiceApplyModel> applyForInvoice(@Field("userId") String userId, @Field("tradeNum") String tradeNumber,
											@Field("billHeaderType")int billHeaderType, @Field("billHeaderName") String billHeaderName,
											@Field("recieverName")String recieverName, @Field("recieverPhone")String recieverPhone,
											@Field("recieverAddress") String recieverAddress, @Field("recieverId") String recieverId,
											@Field("amount") double totalAmount, @Field("billType") int billType);

	/**
	 * 设置付款密码
	 *
	 * @param password MD5加密的密码
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/wallet/setPaymentPwd")
	Call<BaseModel> setPaymentPwd(@Field("password") String password);

	/**
	 * 忘记付款密码
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/wallet/authFindPayPwd")
	Call<BaseModel> authFindPayPwd(@Field("password") String password);
	
	/**
	 * 修改钱包账户信息
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/wallet/updateAccount")
	Call<UpdateAccountModel> updateAccount(@Field("account") String account, @Field("userName") String userName, @Field("accountType") String accountType);
	
	/**
	 * 微信提现账号
	 * @param unionId
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/wallet/updateWechatAccount")
	Call<UpdateAccountModel> updateWechatAccount(@Field("unionId") String unionId);

	/**
	 * type is a primitive int, so it is always sent and cannot be omitted with null. Retrofit
	 * converts it to text, so 2 goes out as "type=2".
	 */
	@FormUrlEncoded
	@POST("/api/wallet/ticket/sendPremierVoucher")
	Call<BaseModel> sendPremierVoucher(@Field("friendId") String friendId, @Field("type") int type);

	/**
	 * A parameterless POST with an empty body; the reply converts into GetComplainTypeModel.
	 */
	@POST("/api/applicationSetting/about/getComplainType")
	Call<GetComplainTypeModel> getComplainType();

	/**
	 * All four fields are Strings. Any that the caller leaves null, such as url or contactInfo,
	 * are dropped from the body rather than sent as empty values.
	 */
	@FormUrlEncoded
	@POST("/api/applicationSetting/about/feedBack")
	Call<BaseModel> feedBack(@Field("userId")String userId, @Field("content")String content,@Field("url")String url,@Field("contactInfo")String contactInfo);

	@FormUrlEncoded
	@POST("/api/applicationSetting/about/complain")
	Call<BaseModel> complain(@Field("userId")String userId, @Field("beenComplainedUser")String beenComplainedUser,
							 @Field("complainTypeId")String complainTypeId,@Field("complainContent")String complainContent,
							 @Field("url")String url,@Field("contactInfo")String contactInfo,@Field("type")String type,
							 @Field("accordingId")String accordingId,@Field("commentId")String commentId);

	/**
	 * A parameterless POST with an empty body; the reply converts into NewUserBenefit.
	 */
	@POST("/api/dynamic/newUserBenefit/get")
	Call<NewUserBenefit> newUserBenefit();

	/**
	 * A parameterless POST. Retrofit does not deduplicate requests, so executing this Call and
	 * then a clone of it sends two separate requests to giveMoney.
	 */
	@POST("/api/dynamic/newUserBenefit/giveMoney")
	Call<BaseModel> giveMoney();

	/**
	 * Same bodiless shape as giveMoney; each execution, including one from a cloned Call, sends a
	 * new request.
	 */
	@POST("/api/dynamic/newUserBenefit/giveVIP")
	Call<BaseModel> giveVIP();

	/**
	 * 赏金猎人-非共同好友
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/moneyHunter/notCommonFri")
	Call<DynamicNotCommonFri> notCommonFri(@Field("otherId") String id);

	/**
	 * 赏金猎人-邀请
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/moneyHunter/invite")
	Call<GiveStampRequestModel> invite(@Field("creatorId") String creatorId, @Field("inviteeId") String inviteeId,
			@Field("inviterId") String inviterId, @Field("model") String model, @Field("endTime") String endTime, @Field("dynamicId") String dynamicId,
			@Field("groupName") String groupName, @Field("reason") String reason);

	/**
	 * 赏金猎人-发放赏金
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/moneyHunter/grant")
	Call<BaseModel> moneyHunterGrant(@Field("dynamicId") String dynamicId, @Field("partakeIds") String partakeIds,
			@Field("completeIds") String completeIds);

	/**
	 * 赏金猎人-删除
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/moneyHunter/del")
	Call<BaseModel> moneyHunterDel(@Field("id") String id);

	/**
	 * 赏金猎人-列表
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/moneyHunter/list")
	Call<MoneyHunterListModel> moneyHunterList(@Field("dynamicId") String dynamicId, @Field("isInvitor") String isInvitor, @Field("type") int type, @Field("partakeIds") String partakeIds);

	/**
	 * 赏金猎人-列表
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/moneyHunter/list_above5_0_5")
	Call<MoneyHunterListModel> moneyHunterList5_0_5(@Field("dynamicId") String dynamicId, @Field("isInvitor") String isInvitor, @Field("type") int type, @Field("partakeIds") String partakeIds);

	/**
	 * 悬赏-获取配置
	 *
	 * @return
	 */
	@POST("/api/dynamic/planHunter/getConfig")
	Call<PlanHunterLimitModel> getBountyLimit();

	/**
	 * 悬赏-发布
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/planHunter/add")
	Call<NewHomeDetailRequestModel> addPlanHunter(@Field("content") String content, @Field("cover") String cover,
												  @Field("images") String images, @Field("anonymous") String anonymous, @Field("video") String video,
												  @Field("videoDuration") String videoDuration, @Field("voice") String voice, @Field("voiceDuration") String voiceDuration,
												  @Field("type") String type, @Field("moneyAll") String moneyAll, @Field("lon") double lon,
												  @Field("lat") double lat, @Field("limitDay") String limitDay);
	/**
	 * 悬赏-我的悬赏列表
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/planHunter/list")
	Call<ResponseMineRewardResultBean> requestMineRewards(@Field("upTimeStamp") String upTimeStamp, @Field("downTimeStamp") String downTimeStamp);
	/**
	 * 悬赏-我提交的方案列表
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/planHunter/participation/submitList")
	Call<ResponseSchemeResultBean> requestSchemes(@Field("upTimeStamp") String upTimeStamp, @Field("downTimeStamp") String downTimeStamp);

	/**
	 * 悬赏-方案历史
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/planHunter/participation/history")
	Call<NewHomeCaseRequestModel> participationHistory(@Field("hunterId") String hunterId);

	/**
	 * 悬赏-详情
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/planHunter/detail")
	Call<NewHomeDetailRequestModel> participationDetail(@Field("hunterId") String hunterId);

	/**
	 * 悬赏-删除
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/planHunter/del")
	Call<BaseModel> delParticipation(@Field("hunterId") String hunterId);

	/**
	 * 悬赏-附近列表
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/planHunter/roundList")
	Call<NewHomeListModel> roundList(@Field("lon") String lon, @Field("lat") String lat, @Field("sort") String timeStamp, @Field("nextTimeStamp") String nextTimeStamp, @Field("nextMoney") String nextMoney, @Field("filter") String filter);

	/**
	 * 悬赏-发放赏金
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/planHunter/grant")
	Call<BaseModel> grant(@Field("hunterId") String hunterId, @Field("rewardUserId") String rewardUserId);

	/**
	 * 悬赏-标记方案已读
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/planHunter/readPlan")
	Call<BaseModel> readPlan(@Field("hunterId") String hunterId, @Field("submitId") String submitId);

	/**
	 * 悬赏-提交方案
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/planHunter/participation/add")
	Call<SchemeItemBean> addParticipation(@Field("content") String content, @Field("cover") String cover,
										  @Field("images") String images, @Field("video") String video, @Field("videoDuration") String videoDuration,
										  @Field("voiceDuration") String voiceDuration, @Field("voice") String voice, @Field("showType") String showType, @Field("type") String type,
										  @Field("hunterId") String hunterId);

	/**
	 * 行程分享-分享给猎人
	 *
	 * @param hunterId
	 * @param content
	 * @return
	 */
	@FormUrlEncoded
	@POST("/api/dynamic/planHunter/shareHunter")
	Call<BaseModel> shareHunter(@Field("hunterId") String hunterId, @Field("content") String content);

	/**
	 * 设置密友圈免打扰
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("api/applicationSetting/privacy/notReceiveHimEventNotice")
	Call<BaseModel> notReceiveHimEventNotice(@Field("receiveSet") int receiveSet, @Field("rejectedUserIds") String rejectedUserIds);

	/**
	 * 设置密友圈免打扰
	 *
	 * @return
	 */
	@FormUrlEncoded
	@POST("api/applicationSetting/privacy/notReceiveHimEvent")
	Call<BaseModel> notReceiveHimEvent(@Field("receiveSet") int receiveSet, @Field("rejectedUserIds") String rejectedUserIds);

	/**
	 * The path has no leading slash, so Retrofit resolves it relative to the base URL's path
	 * instead of the host root. With a base URL whose path is /v1/, this call reaches /v1/api/...
	 * while the slashed paths here reach /api/...; the two agree only when the base path is just
	 * "/".
	 */
	@POST("api/applicationSetting/privacy/notReceiveHimEvent/getList")
	Call<FouceFriendListModel> notReceiveHimEventList();

	/**
	 * Also has no leading slash and resolves like notReceiveHimEventList. It returns the same
	 * FouceFriendListModel type, as does dynamicFocusUserGet.
	 */
	@POST("api/applicationSetting/privacy/notReceiveHimEventNotice/getList")
	Call<FouceFriendListModel> notReceiveHimEventNoticeList();

	/**
	 * Takes a single relateUserId. Unlike the two list calls just above, its path starts with "/",
	 * so it resolves from the host root.
	 */
	@FormUrlEncoded
	@POST("/api/applicationSetting/privacy/getNotReceiveHimEventState")
	Call<NotReceiveHimEventStateResponse> getNotReceiveHimEventState(@Field("relateUserId") String relateUserId);

	/**
	 * Sends eventId before userId; the reply is a GroupEventRequestModel.
	 */
	@FormUrlEncoded
	@POST("/api/createEventGroup")
	Call<GroupEventRequestModel> createEventGroup(@Field("eventId") String eventId, @Field("userId") String userId);

	/**
	 * Fourteen String fields, so the interface does no formatting: the start and end times,
	 * coordinates and alertTime reach the server exactly as the caller wrote them. invitees and
	 * attachment are single strings, so any list must be packed into one value by the caller. Null
	 * fields are omitted.
	 */
	@FormUrlEncoded
	@POST("/api/addEvent")
	Call<AddEventResponse> addEvent(@Field("title") String title, @Field("address") String address, @Field("userId") String userId,
			@Field("zone") String zone, @Field("zoneNumber") String zoneNumber, @Field("startTimeString") String startTimeString, @Field("endTimeString") String endTimeString,
			@Field("alertTime") String alertTime, @Field("attachment") String attachment, @Field("lat") String lat, @Field("lon") String lon, @Field("content") String content, @Field("invitees") String invitees,
			@Field("clientEventId") String clientEventId);

	@FormUrlEncoded
	@POST("/api/editEvent")
	Call<AddEventResponse> editEvent(@Field("eventId") String eventId, @Field("title") String title, @Field("address") String address, @Field("userId") String userId,
			@Field("zone") String zone, @Field("zoneNumber") String zoneNumber, @Field("startTimeString") String startTimeString, @Field("endTimeString") String endTimeString,
			@Field("alertTime") String alertTime, @Field("attachment") String attachment, @Field("lat") String lat, @Field("lon") String lon, @Field("content") String content, @Field("invitees") String invitees,
			@Field("clientEventId") String clientEventId);

	/**
	 * eventId comes first and userId second; getEventInfo takes them in the opposite order.
	 */
	@FormUrlEncoded
	@POST("/api/delEvent")
	Call<BaseModel> delEvent(@Field("eventId") String eventId, @Field("userId") String userId);

	/**
	 * eventStatus is sent as a String, so whatever status code the caller holds must already be in
	 * text form.
	 */
	@FormUrlEncoded
	@POST("/api/modifyEventStatus")
	Call<BaseModel> modifyEventStatus(@Field("eventId") String eventId, @Field("userId") String userId, @Field("eventStatus") String eventStatus);

	/**
	 * The parameter order is userId then eventId, the reverse of delEvent and modifyEventStatus.
	 * Both are Strings, so a swapped call compiles and sends the wrong values.
	 */
	@FormUrlEncoded
	@POST("/api/getEventInfo")
	Call<getEventInfoModel> getEventInfo(@Field("userId") String userId, @Field("eventId") String eventId);

	/**
	 * eventId, userId and alertTime go out unchanged; the reply is only a BaseModel.
	 */
	@FormUrlEncoded
	@POST("/api/modifyAlertTime")
	Call<BaseModel> modifyAlertTime(@Field("eventId") String eventId, @Field("userId") String userId, @Field("alertTime") String alertTime);

	/**
	 * pageIndex is the first parameter and is a String, so a page number must be passed as text,
	 * for example "2" rather than 2.
	 */
	@FormUrlEncoded
	@POST("/api/getEventUser")
	Call<GetEventUserResponse> getEventUser(@Field("pageIndex") String pageIndex, @Field("eventId") String eventId, @Field("userId") String userId);

	/**
	 * Returns the same GetEventListResponse as getEventList, from a different path and with
	 * senderEventUserId in place of the list filters.
	 */
	@FormUrlEncoded
	@POST("/api/getUserEvent")
	Call<GetEventListResponse> getUserEvent(@Field("userId") String userId, @Field("senderEventUserId") String senderEventUserId);

	/**
	 * All five filters are Strings. Any passed as null, such as eventId or createTime, are omitted
	 * from the body rather than sent empty.
	 */
	@FormUrlEncoded
	@POST("/api/getEventList")
	Call<GetEventListResponse> getEventList(@Field("userId") String userId, @Field("eventId") String eventId, @Field("isPrivacy") String isPrivacy, @Field("isAgo") String isAgo, @Field("createTime") String createTime);

	/**
	 * Sends commentId alongside eventId and userId. A null commentId leaves that field out of the
	 * request.
	 */
	@FormUrlEncoded
	@POST("/api/getEventCommentList")
	Call<GetEventCommentListResponse> getEventCommentList(@Field("eventId") String eventId, @Field("userId") String userId, @Field("commentId") String commentId);

	/**
	 * Both commentId and subCommentId are sent. A null subCommentId is dropped from the form,
	 * which the server receives differently from an empty value.
	 */
	@FormUrlEncoded
	@POST("/api/delEventComment")
	Call<BaseModel> delEventComment(@Field("userId") String userId, @Field("eventId") String eventId, @Field("commentId") String commentId, @Field("subCommentId") String subCommentId);

	/**
	 * Adds toUserId and commentId to the event and user ids; the reply converts into
	 * AddEventCommentResponse.
	 */
	@FormUrlEncoded
	@POST("/api/addEventComment")
	Call<AddEventCommentResponse> addEventComment(@Field("eventId") String eventId, @Field("userId") String userId, @Field("toUserId") String toUserId, @Field("commentId") String commentId, @Field("content") String content);

	/**
	 * Same userId and addUserId fields as addLook and add, aimed at the dynamicFocusUser list.
	 */
	@FormUrlEncoded
	@POST("/api/applicationSetting/privacy/dynamicFocusUser/add")
	Call<BaseModel> dynamicFocusUser(@Field("userId") String userId, @Field("addUserId") String addUserId);

	/**
	 * The removal counterpart of dynamicFocusUser, with the same two fields and a slashed path.
	 */
	@FormUrlEncoded
	@POST("/api/applicationSetting/privacy/dynamicFocusUser/del")
	Call<BaseModel> dynamicFocusUserDel(@Field("userId") String userId, @Field("addUserId") String addUserId);

	/**
	 * Unlike its add and del siblings, this path has no leading slash, so it resolves relative to
	 * the base URL's path. The reply uses the shared FouceFriendListModel type.
	 */
	@FormUrlEncoded
	@POST("api/applicationSetting/privacy/dynamicFocusUser/get")
	Call<FouceFriendListModel> dynamicFocusUserGet(@Field("userId") String userId);

	/**
	 * status is a free-form String field; the same userId, channelId and status shape is used by
	 * ignoreChannelNotification.
	 */
	@FormUrlEncoded
	@POST("/api/secureChannel/addUserForChannel")
	Call<BaseModel> addUserForChannel(@Field("userId") String userId, @Field("channelId") String channelId, @Field("status") String status);

	/**
	 * Takes userId only and returns a GetSecureChannelListResponse.
	 */
	@FormUrlEncoded
	@POST("/api/secureChannel/getSecureChannelList")
	Call<GetSecureChannelListResponse> getSecureChannelList(@Field("userId") String userId);

	/**
	 * Same three fields as addUserForChannel on a different path, so the two are easy to confuse
	 * at a call site.
	 */
	@FormUrlEncoded
	@POST("/api/secureChannel/ignoreChannelNotification")
	Call<BaseModel> ignoreChannelNotification(@Field("userId") String userId, @Field("channelId") String channelId, @Field("status") String status);

	/**
	 * The Java parameter is named userId, but it goes out as the friendId field. model is an int,
	 * so it is always present in the body.
	 */
	@FormUrlEncoded
	@POST("/api/blackList/addRemarkForBlack")
	Call<BaseModel> addRemarkForBlack(@Field("friendId") String userId, @Field("model") int state, @Field("remark") String remark);

	/**
	 * userId plus the channelId to remove; the reply is a BaseModel only.
	 */
	@FormUrlEncoded
	@POST("/api/secureChannel/deleteSecureChannel")
	Call<BaseModel> deleteSecureChannel(@Field("userId") String userId, @Field("channelId") String channelId);

	/**
	 * Returns the same GetSecureChannelListMsgResponse as getChannelNewMsg, but also needs a
	 * channelId, whereas getChannelNewMsg sends only userId.
	 */
	@FormUrlEncoded
	@POST("/api/secureChannel/getSecureChannelHistroyMsg")
	Call<GetSecureChannelListMsgResponse> getSecureChannelHistroyMsg(@Field("userId") String userId, @Field("channelId") String channelId);
}
