package com.pridania.secretchat.framework.net.api;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.contact.AddFriendRequest;
import com.pridania.secretchat.beans.contact.FriendAcceptResponseModel;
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
import com.pridania.secretchat.beans.dynamic.DynmicDetailRequestModel;
import com.pridania.secretchat.beans.dynamic.FouceFriendListModel;
import com.pridania.secretchat.beans.dynamic.GetCommentRequest;
import com.pridania.secretchat.beans.dynamic.GetLikeShareRequest;
import com.pridania.secretchat.beans.dynamic.GetWalletInfoModel;
import com.pridania.secretchat.beans.dynamic.GiveStampRequestModel;
import com.pridania.secretchat.beans.dynamic.MoneyHunterListModel;
import com.pridania.secretchat.beans.dynamic.NewUserBenefit;
import com.pridania.secretchat.beans.event.AddEventCommentResponse;
import com.pridania.secretchat.beans.event.AddEventResponse;
import com.pridania.secretchat.beans.event.GetEventCommentListResponse;
import com.pridania.secretchat.beans.event.GetEventListResponse;
import com.pridania.secretchat.beans.event.GetEventUserResponse;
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
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.net.NetworkManager;
import com.pridania.secretchat.framework.net.api.interfaces.InterfaceService;
import com.pridania.secretchat.service.model.RequestUrlModel;
import com.pridania.secretchat.ui.constant.UrlConstant;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

import rx.Observer;
import rx.Subscription;

/**
 * Static wrappers for the calls of InterfaceService, plus the base URLs of the app's servers.
 * Each call is started at once on the server getUrl picks for it, and its subscription is kept
 * until recycle is called with that call. The observer always comes first.
 */
public class APIService {

    private static final NetworkManager mNetworkManager = NetworkManager.getInstance();
    private static final ConcurrentHashMap<Call<?>, Subscription> mCollectors = new ConcurrentHashMap<>();

    /** Servers the login screen asks isServer for; getUrl(n) reads them under these keys. */
    public static final int URL_PASSPORT = 1;
    public static final int URL_PROCESS = 2;
    public static final int URL_MONEY = 3;
    public static final int URL_MALL = 4;
    public static final int URL_MESSAGE = 5;
    public static final int URL_EVENT = 6;
    public static final int URL_WEB = 7;

    private static final String processSgUrl = "https://process.sg.msgservice.example";
    private static final String eventSgUrl = "https://event.sg.msgservice.example";
    private static final String webSgUrl = "https://web.sg.msgservice.example";

    /** Base of the web pages (stamps, cards, super accounts) that the app opens in a WebView. */
    public static String WebUrl = UrlConstant.withServer(webSgUrl);

    /** Files under this address were uploaded to the development server and load over plain HTTP. */
    public static String kAS3DevelopmentEndPoint = UrlConstant.withServer(UrlConstant.uploadSgUrl);
    private static final String kAS3BucketName = "secretchat-files";

    /**
     * Base URL of one server: what isServer last stored for it, else the built-in address. When the
     * system property secretchat.server is set, its scheme, host and port replace the stored ones.
     */
    public static String getUrl(int type) {
        String url;
        switch (type) {
            case URL_PASSPORT:
                url = SharedPrefsHelper.getValue("passportUrl", UrlConstant.passportSgUrl);
                break;
            case URL_MONEY:
                url = SharedPrefsHelper.getValue("moneyUrl", UrlConstant.moneySgUrl);
                break;
            case URL_MALL:
                url = SharedPrefsHelper.getValue("mallUrl", UrlConstant.shopnfriendsUrl);
                break;
            case URL_MESSAGE:
                url = SharedPrefsHelper.getValue("messageUrl", UrlConstant.messageSgUrl);
                // the message socket: the system property secretchat.socket names its server when set
                String socket = System.getProperty("secretchat.socket");
                if (socket != null && socket.trim().length() > 0) {
                    return socket.trim();
                }
                break;
            case URL_EVENT:
                url = SharedPrefsHelper.getValue("eventUrl", eventSgUrl);
                break;
            case URL_WEB:
                url = SharedPrefsHelper.getValue("WebUrl", webSgUrl);
                break;
            case URL_PROCESS:
            default:
                url = SharedPrefsHelper.getValue("processUrl", processSgUrl);
                break;
        }
        if (url == null || url.length() == 0) {
            url = processSgUrl;
        }
        return UrlConstant.withServer(url);
    }

    /** The keys of the S3 account are handed out by the server; the app holds none of its own. */
    public static String getkAS3AccessKey() {
        return SharedPrefsHelper.getValue("kAS3AccessKey", "");
    }

    public static String getkAS3SecretKey() {
        return SharedPrefsHelper.getValue("kAS3SecretKey", "");
    }

    public static String getkAS3BucketName() {
        return SharedPrefsHelper.getValue("kAS3BucketName", kAS3BucketName);
    }

    public static String getkAS3EndPoint() {
        String s3 = System.getProperty("secretchat.s3"); // an S3 server reached path-style (Aws3Helper)
        if (s3 != null) return s3 + "/" + getkAS3BucketName();
        return "https://" + getkAS3BucketName() + ".s3.amazonaws.com";
    }

    private static String getUserId() {
        return SharedPrefsHelper.getValue("userId", "");
    }

    public static Call<isForceUpgradeModel> isForceUpgrade(Observer<isForceUpgradeModel> subscriber){
        Call<isForceUpgradeModel> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).isForceUpgrade();
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<IsServerQuquest> isServer(Observer<IsServerQuquest> subscriber){
        Call<IsServerQuquest> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).isServer();
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * Asks the server for a short form of longUrl (InterfaceService.longUrl).
     */
    public static Call<RequestUrlModel> longUrl2Short(Observer<RequestUrlModel> subscriber,String longUrl){
        Call<RequestUrlModel> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).longUrl(longUrl);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<AdvertisingResponse> getAdvertising(Observer<AdvertisingResponse> subscriber){
        Call<AdvertisingResponse> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).getAdvertising();
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<RegisterCodeResponse> getRegisterCode(Observer<RegisterCodeResponse> subscriber,String countryCode,String account,String type){
        Call<RegisterCodeResponse> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).getRegisterCode(countryCode,account,type);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> verifyRegisterCode(Observer<BaseModel> subscriber,String countryCode,String account,String type,String code){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).verifyRegisterCode(countryCode,account,type,code);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<VerifyLoginResponse> register(Observer<VerifyLoginResponse> subscriber,String countryCode,String account,String password){
        Call<VerifyLoginResponse> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).register(countryCode,account,password);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<VerifyAccountResponse> verifyAccount(Observer<VerifyAccountResponse> subscriber,String countryCode,String account,String type,String password){
        Call<VerifyAccountResponse> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).verifyAccount(countryCode,account,type,password);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<VerifyLoginResponse> verifyLogin(Observer<VerifyLoginResponse> subscriber,String code,String countryCode,String account,String password,String type){
        Call<VerifyLoginResponse> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).verifyLogin(code,countryCode,account,password,type);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> closeGesture(Observer<BaseModel> subscriber,String userId,String type){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).closeGesture(userId,type);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<ForgetPasswordResponse> forgetPassword(Observer<ForgetPasswordResponse> subscriber,String countryCode,String account){
        Call<ForgetPasswordResponse> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).forgetPassword(countryCode,account);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<RegisterCodeResponse> changeLoginCode(Observer<RegisterCodeResponse> subscriber,String countryCode,String account,String type){
        Call<RegisterCodeResponse> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).changeLoginCode(countryCode,account,type);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> exit(Observer<BaseModel> subscriber,String userId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).exit(userId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> modifyPassword(Observer<BaseModel> subscriber,String userId,String password,String securityKey){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).modifyPassword(userId,password,securityKey);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<VerifyLoginResponse> verifyPassword(Observer<VerifyLoginResponse> subscriber,String userId,String password){
        Call<VerifyLoginResponse> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).verifyPassword(userId,password);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * The signed-in user's id is sent along; callers give only the phone number and type.
     */
    public static Call<RegisterCodeResponse> getSmsVerifyCode(Observer<RegisterCodeResponse> subscriber,String countryCode,String account,String type){
        Call<RegisterCodeResponse> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).getSmsVerifyCode(countryCode,account,type,getUserId());
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * The signed-in user's id is sent along; callers give only the phone number, type and code.
     */
    public static Call<VerifyLoginResponse> verifySmsCode(Observer<VerifyLoginResponse> subscriber,String countryCode,String account,String type,String code){
        Call<VerifyLoginResponse> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).verifySmsCode(countryCode,account,type,code,getUserId());
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> getEmailVerifyCode(Observer<BaseModel> subscriber,String userId,String type,String email){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).getEmailVerifyCode(userId,type,email);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<VerifyLoginResponse> verifyEmailCode(Observer<VerifyLoginResponse> subscriber,String userId,String code,String type,String email){
        Call<VerifyLoginResponse> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).verifyEmailCode(userId,code,type,email);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<VerifyLoginResponse> checkEmail(Observer<VerifyLoginResponse> subscriber,String userId,String email){
        Call<VerifyLoginResponse> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).checkEmail(userId,email);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<VerifyLoginResponse> checkMobile(Observer<VerifyLoginResponse> subscriber,String userId,String countryCode,String account){
        Call<VerifyLoginResponse> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).checkMobile(userId,countryCode,account);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GetSafeQuestionResponseAll> getSafeQuestion(Observer<GetSafeQuestionResponseAll> subscriber){
        Call<GetSafeQuestionResponseAll> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).getSafeQuestion();
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * Asks for the questions of the signed-in user.
     */
    public static Call<GetSafeQuestionResponse> getUserSafeQuestion(Observer<GetSafeQuestionResponse> subscriber){
        Call<GetSafeQuestionResponse> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).getUserSafeQuestion(getUserId());
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> setQuestion(Observer<BaseModel> subscriber,String userId,String secureKey,String type,String question1,String answer1,String question2,String answer2,String question3,String answer3){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).setQuestion(userId,secureKey,type,question1,answer1,question2,answer2,question3,answer3);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * Checks the answers of the signed-in user.
     */
    public static Call<VerifyLoginResponse> verifyQuestion(Observer<VerifyLoginResponse> subscriber,String type,String question1,String answer1,String question2,String answer2,String question3,String answer3){
        Call<VerifyLoginResponse> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).verifyQuestion(getUserId(),type,question1,answer1,question2,answer2,question3,answer3);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> verifyGesture(Observer<BaseModel> subscriber,String userId,String password,String type){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).verifyGesture(userId,password,type);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> resetGesture(Observer<BaseModel> subscriber){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).resetGesture();
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> updateGesture(Observer<BaseModel> subscriber,String userId,String password,String type,String friends){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).updateGesture(userId,password,type,friends);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GetFriendListRequestModel> getFriendList(Observer<GetFriendListRequestModel> subscriber,String userId){
        Call<GetFriendListRequestModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getFriendList(userId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<ShowResponse> showConfig(Observer<ShowResponse> subscriber){
        Call<ShowResponse> call = mNetworkManager.getRetrofit(getUrl(1)).create(InterfaceService.class).showConfig();
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> modifyAccountSettings(Observer<BaseModel> subscriber,String userId,String type,String field){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).modifyAccountSettings(userId,type,field);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> addLook(Observer<BaseModel> subscriber,String userId,String addUserId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).addLook(userId,addUserId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> delete(Observer<BaseModel> subscriber,String userId,String addUserId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).delete(userId,addUserId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> deleteLook(Observer<BaseModel> subscriber,String userId,String addUserId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).deleteLook(userId,addUserId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> add(Observer<BaseModel> subscriber,String userId,String addUserId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).add(userId,addUserId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<ResponseAssociationModel> addAssociation(Observer<ResponseAssociationModel> subscriber,String userId,String associationName,String associationDuty){
        Call<ResponseAssociationModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).addAssociation(userId,associationName,associationDuty);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<ResponseEducationModel> addEducation(Observer<ResponseEducationModel> subscriber,String userId,String educateName,String subject,String achievement,String startTime,String endTime,String type){
        Call<ResponseEducationModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).addEducation(userId,educateName,subject,achievement,startTime,endTime,type);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<ResponseWorkModel> addWorkExperience(Observer<ResponseWorkModel> subscriber,String userId,String company,String profession,String workDuty,String startTime,String endTime,String location,String remarks,String workDutyId,String locationId){
        Call<ResponseWorkModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).addWorkExperience(userId,company,profession,workDuty,startTime,endTime,location,remarks,workDutyId,locationId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> modifyAssociation(Observer<BaseModel> subscriber,String userId,String id,String associationName,String associationDuty){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).modifyAssociation(userId,id,associationName,associationDuty);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> modifyEducation(Observer<BaseModel> subscriber,String userId,String id,String educateName,String subject,String achievement,String startTime,String endTime,String type){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).modifyEducation(userId,id,educateName,subject,achievement,startTime,endTime,type);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> modifyWorkExperience(Observer<BaseModel> subscriber,String userId,String company,String profession,String workDuty,String startTime,String endTime,String location,String remarks,String workDutyId,String locationId,String id){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).modifyWorkExperience(userId,company,profession,workDuty,startTime,endTime,location,remarks,workDutyId,locationId,id);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> modifyIcon(Observer<BaseModel> subscriber,String userId,String icon,String iconVideo){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).modifyIcon(userId,icon,iconVideo);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> modifySign(Observer<BaseModel> subscriber,String userId,String sign){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).modifySign(userId,sign);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> modifyNickName(Observer<BaseModel> subscriber,String userId,String nickName){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).modifyNickName(userId,nickName);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> modifySex(Observer<BaseModel> subscriber,String userId,String sex){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).modifySex(userId,sex);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> modifyLocation(Observer<BaseModel> subscriber,String userId,String location,String locationId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).modifyLocation(userId,location,locationId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> modifyBirthday(Observer<BaseModel> subscriber,String userId,String birthday){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).modifyBirthday(userId,birthday);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> modifyMobile(Observer<BaseModel> subscriber,String userId,String mobile){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).modifyMobile(userId,mobile);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> modifyEmail(Observer<BaseModel> subscriber,String userId,String email){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).modifyEmail(userId,email);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<ResponsePersonVideo> addVideo(Observer<ResponsePersonVideo> subscriber,String userId,String videoCover,String videoUrl){
        Call<ResponsePersonVideo> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).addVideo(userId,videoCover,videoUrl);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> modifyVideo(Observer<BaseModel> subscriber,String userId,String videoCover,String videoUrl,String id){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).modifyVideo(userId,videoCover,videoUrl,id);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> delEducation(Observer<BaseModel> subscriber,String userId,String id){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).delEducation(userId,id);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> delAssociation(Observer<BaseModel> subscriber,String userId,String id){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).delAssociation(userId,id);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> delVideo(Observer<BaseModel> subscriber,String userId,String id){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).delVideo(userId,id);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> delWorkExperience(Observer<BaseModel> subscriber,String userId,String id){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).delWorkExperience(userId,id);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> modifyLanguage(Observer<BaseModel> subscriber,String userId,String language){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).modifyLanguage(userId,language);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> modifyLocationFrom(Observer<BaseModel> subscriber,String userId,String locationFrom,String locationId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).modifyLocationFrom(userId,locationFrom,locationId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> modifySkill(Observer<BaseModel> subscriber,String userId,String skill){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).modifySkill(userId,skill);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * InterfaceService.modityDuty.
     */
    public static Call<BaseModel> modifyDuty(Observer<BaseModel> subscriber,String userId,String duty,String dutyId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).modityDuty(userId,duty,dutyId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<FriendResponseModel> getFriendInfo(Observer<FriendResponseModel> subscriber,String userId,String model,String friendId){
        Call<FriendResponseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getFriendInfo(userId,model,friendId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * Removes friendId from the signed-in user's black list for the given privacy model.
     */
    public static Call<BaseModel> removeUserFromBlack(Observer<BaseModel> subscriber,String friendId,String model){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).removeUserFromBlack(friendId,model,getUserId());
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GetCommonDeviceListResponse> getCommonDeviceList(Observer<GetCommonDeviceListResponse> subscriber,String userId){
        Call<GetCommonDeviceListResponse> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getCommonDeviceList(userId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> delDevice(Observer<BaseModel> subscriber,String userId,String deviceId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).delDevice(userId,deviceId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> addFriendRequestHandle(Observer<BaseModel> subscriber,String userid,String friendID,String reqInfo){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).addFriendRequestHandle(userid,friendID,reqInfo);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<AddFriendRequest> addFriendResponseHandle(Observer<AddFriendRequest> subscriber,String userid,String friendID,String status){
        Call<AddFriendRequest> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).addFriendResponseHandle(userid,friendID,status);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<SearchResponse> searchFriend(Observer<SearchResponse> subscriber,String userid,String friendId){
        Call<SearchResponse> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).searchFriend(userid,friendId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<FriendAcceptResponseModel> getFriendAcceptStatus(Observer<FriendAcceptResponseModel> subscriber,String userid){
        Call<FriendAcceptResponseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getFriendAcceptStatus(userid);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> changeFriendModel(Observer<BaseModel> subscriber,String userid,String status,String model){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).changeFriendModel(userid,status,model);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<SaveCount> saveCount(Observer<SaveCount> subscriber,String userId){
        Call<SaveCount> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).saveCount(userId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<FriendAcceptResponseModel> probablyFriends(Observer<FriendAcceptResponseModel> subscriber){
        Call<FriendAcceptResponseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).probablyFriends();
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<SyncContactModel> getContactFriends(Observer<SyncContactModel> subscriber,String list){
        Call<SyncContactModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getContactFriends(list);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> acceptJoinGroup(Observer<BaseModel> subscriber,String isAccept,String result){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).acceptJoinGroup(isAccept,result);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GetWalletInfoModel> getWalletInfo(Observer<GetWalletInfoModel> subscriber,String inviterId,String inviteeId){
        Call<GetWalletInfoModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getWalletInfo(inviterId,inviteeId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GiveStampRequestModel> giveStamp(Observer<GiveStampRequestModel> subscriber,String otherId,String password,String model,String inviteeId){
        Call<GiveStampRequestModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).giveStamp(otherId,password,model,inviteeId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> addLike(Observer<BaseModel> subscriber,String dynamicId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).addLike(dynamicId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> addComment(Observer<BaseModel> subscriber,String dynamicId,String to,String comment,String commentId,String from){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).addComment(dynamicId,to,comment,commentId,from);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * Posts the dynamic as a JSON body (InterfaceService.addDyamic).
     */
    public static Call<BaseModel> addDynamic(Observer<BaseModel> subscriber,Object model){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).addDyamic(model);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> delLike(Observer<BaseModel> subscriber,String dynamicId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).delLike(dynamicId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> delComment(Observer<BaseModel> subscriber,String dynamicId,String commentId,String secondCommentId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).delComment(dynamicId,commentId,secondCommentId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GetExploreResponse> get(Observer<GetExploreResponse> subscriber,String exploreId){
        Call<GetExploreResponse> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).get(exploreId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    /**
     * InterfaceService.delDyamic; the second value goes out as the form field type.
     */
    public static Call<BaseModel> delDynamic(Observer<BaseModel> subscriber,String dynamicId,String type){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).delDyamic(dynamicId,type);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> shieldOneDyamic(Observer<BaseModel> subscriber,String dynamicId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).shieldOneDyamic(dynamicId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<DynmicDetailRequestModel> getDyamic(Observer<DynmicDetailRequestModel> subscriber,String dynamicId,String isSecondContacts){
        Call<DynmicDetailRequestModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getDyamic(dynamicId,isSecondContacts);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<DynamicListRequestModel> getListDyamic(Observer<DynamicListRequestModel> subscriber,String date,String modelType,String lat,String lon,int getType,int isPullWantKnowUser,String dateFocus){
        Call<DynamicListRequestModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getListDyamic(date,modelType,lat,lon,getType,isPullWantKnowUser,dateFocus);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<FriendAcceptResponseModel> getMoreWantKnowUser(Observer<FriendAcceptResponseModel> subscriber,String lastUserId){
        Call<FriendAcceptResponseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getMoreWantKnowUser(lastUserId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> failedStatis(Observer<BaseModel> subscriber,String arr){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).failedStatis(arr);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<DynamicListRequestModel> getUserListDyamic(Observer<DynamicListRequestModel> subscriber,String isStranger,String otherId,String date){
        Call<DynamicListRequestModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getUserListDyamic(isStranger,otherId,date);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> delCollection(Observer<BaseModel> subscriber,String id,String type){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).delCollection(id,type);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GetLikeShareRequest> getLike(Observer<GetLikeShareRequest> subscriber,String dynamicId,String date){
        Call<GetLikeShareRequest> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getLike(dynamicId,date);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GetCommentRequest> getComment(Observer<GetCommentRequest> subscriber,String dynamicId,String date){
        Call<GetCommentRequest> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getComment(dynamicId,date);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GetLikeShareRequest> getShare(Observer<GetLikeShareRequest> subscriber,String dynamicId,String date){
        Call<GetLikeShareRequest> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getShare(dynamicId,date);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<CollectionModel> getCollectionList(Observer<CollectionModel> subscriber,String date){
        Call<CollectionModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getCollectionList(date);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<CollectResponse> addCollection(Observer<CollectResponse> subscriber,String id,String type,String content,String subject,String iconUrl,String video){
        Call<CollectResponse> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).addCollection(id,type,content,subject,iconUrl,video);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> updateCollection(Observer<BaseModel> subscriber,String id,String tag){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).updateCollection(id,tag);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<ExploreResponseModel> getList2(Observer<ExploreResponseModel> subscriber,String lat,String lon,String country,String prov,String city,String county,String type,String date,String categoryId){
        Call<ExploreResponseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getList2(lat,lon,country,prov,city,county,type,date,categoryId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<ExploreListCategoryResponse> getListCategory(Observer<ExploreListCategoryResponse> subscriber){
        Call<ExploreListCategoryResponse> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getListCategory();
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<RemainingBalanceModel> getRemainingBalance(Observer<RemainingBalanceModel> subscriber){
        Call<RemainingBalanceModel> call = mNetworkManager.getRetrofit(getUrl(3)).create(InterfaceService.class).getRemainingBalance();
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<TradingRecordModel> getTradingRecord(Observer<TradingRecordModel> subscriber,String date,String timeStart,String timeEnd){
        Call<TradingRecordModel> call = mNetworkManager.getRetrofit(getUrl(3)).create(InterfaceService.class).getTradingRecord(date,timeStart,timeEnd);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<ScratchOffRecordModel> getScratchOffRecord(Observer<ScratchOffRecordModel> subscriber,String createTime,int status){
        Call<ScratchOffRecordModel> call = mNetworkManager.getRetrofit(getUrl(3)).create(InterfaceService.class).getScratchOffRecord(createTime,status);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> add(Observer<BaseModel> subscriber,String exploreId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).add(exploreId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> del(Observer<BaseModel> subscriber,String exploreId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).del(exploreId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<MoneyOutModel> moneyOut(Observer<MoneyOutModel> subscriber,String money,String pwd,int accountType,int type){
        Call<MoneyOutModel> call = mNetworkManager.getRetrofit(getUrl(3)).create(InterfaceService.class).moneyOut(money,pwd,accountType,type);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<ExplorePastTopicModel> getPastTopic(Observer<ExplorePastTopicModel> subscriber,String date){
        Call<ExplorePastTopicModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getPastTopic(date);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> share(Observer<BaseModel> subscriber,String shareSns,String content,String shareContent,String parent_userid,String parant_code,String user_code,String subject,String webUrl,String images){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).share(shareSns,content,shareContent,parent_userid,parant_code,user_code,subject,webUrl,images);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> addTopicComment(Observer<BaseModel> subscriber,String userId,String comment,String topicId,String commentId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).addTopicComment(userId,comment,topicId,commentId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<FileListModel> getFileList(Observer<FileListModel> subscriber,String userId){
        Call<FileListModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getFileList(userId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> deleteFile(Observer<BaseModel> subscriber,String userId,String fileIds){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).deleteFile(userId,fileIds);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<AddFileModel> addFile(Observer<AddFileModel> subscriber,String userId,String fileName,String fileUrl,long fileSize,String md5){
        Call<AddFileModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).addFile(userId,fileName,fileUrl,fileSize,md5);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<FileCloudState> getCloudState(Observer<FileCloudState> subscriber){
        Call<FileCloudState> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getCloudState();
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BackupModel> backupData(Observer<BackupModel> subscriber,String userId,String configFileUrl,long configFileSize,String chatFileUrl,long chatFileSize,long linesAmount,String password){
        Call<BackupModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).backupData(userId,configFileUrl,configFileSize,chatFileUrl,chatFileSize,linesAmount,password);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<RestoreDataModel> restoreData(Observer<RestoreDataModel> subscriber,String userId){
        Call<RestoreDataModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).restoreData(userId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<InvoiceListModel> getInvoiceList(Observer<InvoiceListModel> subscriber,String userId){
        Call<InvoiceListModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getInvoiceList(userId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<InvoiceDetailModel> getInvoiceDetail(Observer<InvoiceDetailModel> subscriber,String userId,String billId){
        Call<InvoiceDetailModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getInvoiceDetail(userId,billId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<ReceiverInfoListModel> getReceiverList(Observer<ReceiverInfoListModel> subscriber,String userId){
        Call<ReceiverInfoListModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getReceiverList(userId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<AddReceiverModel> addReceiverInfo(Observer<AddReceiverModel> subscriber,String userId,String recieverName,String recieverPhone,String recieverAddress){
        Call<AddReceiverModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).addReceiverInfo(userId,recieverName,recieverPhone,recieverAddress);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> editReceiverInfo(Observer<BaseModel> subscriber,String userId,String recieverId,String recieverName,String recieverPhone,String recieverAddress){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).editReceiverInfo(userId,recieverId,recieverName,recieverPhone,recieverAddress);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> deleteReceiverInfo(Observer<BaseModel> subscriber,String userId,String recieverId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).deleteReceiverInfo(userId,recieverId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<InvoiceApplyModel> applyForInvoice(Observer<InvoiceApplyModel> subscriber,String userId,String tradeNumber,int billHeaderType,String billHeaderName,String recieverName,String recieverPhone,String recieverAddress,String recieverId,double totalAmount,int billType){
        Call<InvoiceApplyModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).applyForInvoice(userId,tradeNumber,billHeaderType,billHeaderName,recieverName,recieverPhone,recieverAddress,recieverId,totalAmount,billType);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> setPaymentPwd(Observer<BaseModel> subscriber,String password){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(3)).create(InterfaceService.class).setPaymentPwd(password);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> authFindPayPwd(Observer<BaseModel> subscriber,String password){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(3)).create(InterfaceService.class).authFindPayPwd(password);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<UpdateAccountModel> updateAccount(Observer<UpdateAccountModel> subscriber,String account,String userName,String accountType){
        Call<UpdateAccountModel> call = mNetworkManager.getRetrofit(getUrl(3)).create(InterfaceService.class).updateAccount(account,userName,accountType);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<UpdateAccountModel> updateWechatAccount(Observer<UpdateAccountModel> subscriber,String unionId){
        Call<UpdateAccountModel> call = mNetworkManager.getRetrofit(getUrl(3)).create(InterfaceService.class).updateWechatAccount(unionId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> sendPremierVoucher(Observer<BaseModel> subscriber,String friendId,int type){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(3)).create(InterfaceService.class).sendPremierVoucher(friendId,type);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GetComplainTypeModel> getComplainType(Observer<GetComplainTypeModel> subscriber){
        Call<GetComplainTypeModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getComplainType();
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> complain(Observer<BaseModel> subscriber,String userId,String beenComplainedUser,String complainTypeId,String complainContent,String url,String contactInfo,String type,String accordingId,String commentId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).complain(userId,beenComplainedUser,complainTypeId,complainContent,url,contactInfo,type,accordingId,commentId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<NewUserBenefit> newUserBenefit(Observer<NewUserBenefit> subscriber){
        Call<NewUserBenefit> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).newUserBenefit();
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> giveMoney(Observer<BaseModel> subscriber){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).giveMoney();
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> giveVIP(Observer<BaseModel> subscriber){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).giveVIP();
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<DynamicNotCommonFri> notCommonFri(Observer<DynamicNotCommonFri> subscriber,String id){
        Call<DynamicNotCommonFri> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).notCommonFri(id);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GiveStampRequestModel> invite(Observer<GiveStampRequestModel> subscriber,String creatorId,String inviteeId,String inviterId,String model,String endTime,String dynamicId,String groupName,String reason){
        Call<GiveStampRequestModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).invite(creatorId,inviteeId,inviterId,model,endTime,dynamicId,groupName,reason);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> moneyHunterGrant(Observer<BaseModel> subscriber,String dynamicId,String partakeIds,String completeIds){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).moneyHunterGrant(dynamicId,partakeIds,completeIds);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> moneyHunterDel(Observer<BaseModel> subscriber,String id){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).moneyHunterDel(id);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<MoneyHunterListModel> moneyHunterList5_0_5(Observer<MoneyHunterListModel> subscriber,String dynamicId,String isInvitor,int type,String partakeIds){
        Call<MoneyHunterListModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).moneyHunterList5_0_5(dynamicId,isInvitor,type,partakeIds);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<PlanHunterLimitModel> getBountyLimit(Observer<PlanHunterLimitModel> subscriber){
        Call<PlanHunterLimitModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getBountyLimit();
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<ResponseMineRewardResultBean> requestMineRewards(Observer<ResponseMineRewardResultBean> subscriber,String upTimeStamp,String downTimeStamp){
        Call<ResponseMineRewardResultBean> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).requestMineRewards(upTimeStamp,downTimeStamp);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<ResponseSchemeResultBean> requestSchemes(Observer<ResponseSchemeResultBean> subscriber,String upTimeStamp,String downTimeStamp){
        Call<ResponseSchemeResultBean> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).requestSchemes(upTimeStamp,downTimeStamp);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<NewHomeCaseRequestModel> participationHistory(Observer<NewHomeCaseRequestModel> subscriber,String hunterId){
        Call<NewHomeCaseRequestModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).participationHistory(hunterId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<NewHomeDetailRequestModel> participationDetail(Observer<NewHomeDetailRequestModel> subscriber,String hunterId){
        Call<NewHomeDetailRequestModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).participationDetail(hunterId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> delParticipation(Observer<BaseModel> subscriber,String hunterId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).delParticipation(hunterId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<NewHomeListModel> roundList(Observer<NewHomeListModel> subscriber,String lon,String lat,String timeStamp,String nextTimeStamp,String nextMoney,String filter){
        Call<NewHomeListModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).roundList(lon,lat,timeStamp,nextTimeStamp,nextMoney,filter);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> grant(Observer<BaseModel> subscriber,String hunterId,String rewardUserId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).grant(hunterId,rewardUserId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> readPlan(Observer<BaseModel> subscriber,String hunterId,String submitId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).readPlan(hunterId,submitId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<SchemeItemBean> addParticipation(Observer<SchemeItemBean> subscriber,String content,String cover,String images,String video,String videoDuration,String voiceDuration,String voice,String showType,String type,String hunterId){
        Call<SchemeItemBean> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).addParticipation(content,cover,images,video,videoDuration,voiceDuration,voice,showType,type,hunterId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> shareHunter(Observer<BaseModel> subscriber,String hunterId,String content){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).shareHunter(hunterId,content);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> notReceiveHimEventNotice(Observer<BaseModel> subscriber,int receiveSet,String rejectedUserIds){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).notReceiveHimEventNotice(receiveSet,rejectedUserIds);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> notReceiveHimEvent(Observer<BaseModel> subscriber,int receiveSet,String rejectedUserIds){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).notReceiveHimEvent(receiveSet,rejectedUserIds);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<FouceFriendListModel> notReceiveHimEventList(Observer<FouceFriendListModel> subscriber){
        Call<FouceFriendListModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).notReceiveHimEventList();
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<FouceFriendListModel> notReceiveHimEventNoticeList(Observer<FouceFriendListModel> subscriber){
        Call<FouceFriendListModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).notReceiveHimEventNoticeList();
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GroupEventRequestModel> createEventGroup(Observer<GroupEventRequestModel> subscriber,String eventId,String userId){
        Call<GroupEventRequestModel> call = mNetworkManager.getRetrofit(getUrl(6)).create(InterfaceService.class).createEventGroup(eventId,userId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<AddEventResponse> addEvent(Observer<AddEventResponse> subscriber,String title,String address,String userId,String zone,String zoneNumber,String startTimeString,String endTimeString,String alertTime,String attachment,String lat,String lon,String content,String invitees,String clientEventId){
        Call<AddEventResponse> call = mNetworkManager.getRetrofit(getUrl(6)).create(InterfaceService.class).addEvent(title,address,userId,zone,zoneNumber,startTimeString,endTimeString,alertTime,attachment,lat,lon,content,invitees,clientEventId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<AddEventResponse> editEvent(Observer<AddEventResponse> subscriber,String eventId,String title,String address,String userId,String zone,String zoneNumber,String startTimeString,String endTimeString,String alertTime,String attachment,String lat,String lon,String content,String invitees,String clientEventId){
        Call<AddEventResponse> call = mNetworkManager.getRetrofit(getUrl(6)).create(InterfaceService.class).editEvent(eventId,title,address,userId,zone,zoneNumber,startTimeString,endTimeString,alertTime,attachment,lat,lon,content,invitees,clientEventId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> delEvent(Observer<BaseModel> subscriber,String eventId,String userId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(6)).create(InterfaceService.class).delEvent(eventId,userId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> modifyEventStatus(Observer<BaseModel> subscriber,String userId,String eventId,String eventStatus){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(6)).create(InterfaceService.class).modifyEventStatus(eventId,userId,eventStatus);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<getEventInfoModel> getEventInfo(Observer<getEventInfoModel> subscriber,String userId,String eventId){
        Call<getEventInfoModel> call = mNetworkManager.getRetrofit(getUrl(6)).create(InterfaceService.class).getEventInfo(userId,eventId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> modifyAlertTime(Observer<BaseModel> subscriber,String eventId,String userId,String alertTime){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(6)).create(InterfaceService.class).modifyAlertTime(eventId,userId,alertTime);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GetEventUserResponse> getEventUser(Observer<GetEventUserResponse> subscriber,String pageIndex,String eventId,String userId){
        Call<GetEventUserResponse> call = mNetworkManager.getRetrofit(getUrl(6)).create(InterfaceService.class).getEventUser(pageIndex,eventId,userId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GetEventListResponse> getUserEvent(Observer<GetEventListResponse> subscriber,String userId,String senderEventUserId){
        Call<GetEventListResponse> call = mNetworkManager.getRetrofit(getUrl(6)).create(InterfaceService.class).getUserEvent(userId,senderEventUserId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GetEventListResponse> getEventList(Observer<GetEventListResponse> subscriber,String userId,String eventId,String isPrivacy,String isAgo,String createTime){
        Call<GetEventListResponse> call = mNetworkManager.getRetrofit(getUrl(6)).create(InterfaceService.class).getEventList(userId,eventId,isPrivacy,isAgo,createTime);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GetEventCommentListResponse> getEventCommentList(Observer<GetEventCommentListResponse> subscriber,String eventId,String userId,String commentId){
        Call<GetEventCommentListResponse> call = mNetworkManager.getRetrofit(getUrl(6)).create(InterfaceService.class).getEventCommentList(eventId,userId,commentId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> delEventComment(Observer<BaseModel> subscriber,String userId,String eventId,String commentId,String subCommentId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(6)).create(InterfaceService.class).delEventComment(userId,eventId,commentId,subCommentId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<AddEventCommentResponse> addEventComment(Observer<AddEventCommentResponse> subscriber,String eventId,String userId,String toUserId,String commentId,String content){
        Call<AddEventCommentResponse> call = mNetworkManager.getRetrofit(getUrl(6)).create(InterfaceService.class).addEventComment(eventId,userId,toUserId,commentId,content);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> dynamicFocusUser(Observer<BaseModel> subscriber,String userId,String addUserId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).dynamicFocusUser(userId,addUserId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<BaseModel> dynamicFocusUserDel(Observer<BaseModel> subscriber,String userId,String addUserId){
        Call<BaseModel> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).dynamicFocusUserDel(userId,addUserId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GetSecureChannelListResponse> getSecureChannelList(Observer<GetSecureChannelListResponse> subscriber,String userId){
        Call<GetSecureChannelListResponse> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getSecureChannelList(userId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }
    public static Call<GetSecureChannelListMsgResponse> getSecureChannelHistroyMsg(Observer<GetSecureChannelListMsgResponse> subscriber,String userId,String channelId){
        Call<GetSecureChannelListMsgResponse> call = mNetworkManager.getRetrofit(getUrl(2)).create(InterfaceService.class).getSecureChannelHistroyMsg(userId,channelId);
        Subscription subscription = NetworkManager.setSubscribe(call, subscriber);
        mCollectors.put(call, subscription);
        return call;
    }


    public static void recycle(List<Call> calls){
        for(Call c:calls){
            recycle(c);
        }
    }

    /**
     * Unsubscribes first so the observer gets no callback, then cancels the HTTP call.
     */
    public static void recycle(Call call){
        if(call!=null){
            Subscription s = mCollectors.remove(call);
            if(s!=null && !s.isUnsubscribed()){
                try{
                    s.unsubscribe();
                }catch (Exception e){
                    LogUtil.e(e.toString());
                    e.printStackTrace();
                }
            }
            try {
                call.cancel();
            }catch (Exception e){
                LogUtil.e(e.toString());
                e.printStackTrace();
            }
        }
    }

    public static void recycle(Call... calls){
        if(calls!=null && calls.length>0){
            for(Call c:calls){
                recycle(c);
            }
        }
    }

}
