/*
 * Builds each server call of the app as a RequestTask and hands it to the inherited RequestManager
 * dispatch. Each public request method does four things: it sets a URL, fills in either plain
 * key/value params or an UploadFormat with transport method 1 for file uploads, picks a fixed
 * integer protocol code, and calls sendRequest with the caller's isShow flag and
 * NetworkResultListener. The overriding sendRequest is the single funnel for all of them. It
 * attaches the shared ResponseParseFactory parser, appends from, version and a sign computed by
 * MUtil.collecion, then delegates to the superclass. getInstance keeps one lazily created shared
 * instance, though the public constructor also allows separate ones.
 */
package com.fz.louyouhui.network;

import com.fz.louyouhui.assigner.network.NetworkResultListener;
import com.fz.louyouhui.assigner.parser.IResponseParser;
import com.fz.louyouhui.assigner.request.RequestManager;
import com.fz.louyouhui.assigner.request.RequestTask;
import com.fz.louyouhui.assigner.request.UploadFormat;
import com.fz.louyouhui.client.LyhApplication;
import com.fz.louyouhui.utils.DeviceUtil;
import com.fz.louyouhui.utils.MUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Overrides only sendRequest from RequestManager, and every builder below ends in that override.
 * Key spellings differ between endpoints: userid against user_id, usersession against
 * user_session, regionid against region_id. Each method keeps its own spelling, so a renamed key
 * changes what the server receives for that act only.
 */
public class ConnectionManager extends RequestManager {
	/**
	 * Created by the first getInstance call and then returned to every later caller. Nothing in
	 * this class resets or replaces it.
	 */
	private static ConnectionManager instance;
	/**
	 * Assigned once in the constructor and attached to every task in sendRequest, so all responses
	 * from one instance go through the same ResponseParseFactory object.
	 */
	private IResponseParser parse = null;
	/**
	 * Endpoint for every request here except login, register, threelogin and threeregister, which
	 * use YX_HTTPPATH.
	 */
	public final static String SERVER_HOST = "https://api.host.example/App/Api/v1/app.php";// api
	/**
	 * Used only by requestUserLogin, requestUserRegister, requestThreeLogin and requestThreeBind.
	 */
	public static final String YX_HTTPPATH = "https://api.host.example/NewApp/v3/Api/User";
	public static final String ui4_HTTPPATH = "http://api.host.example/NewApp/v3/Api/Feed";
	public static final String ui4_HTTPPATH1 = "http://api.host.example/NewApp/v3/Api/Company";
	// 所有分页,
	private static final int PageSize = 20;

	/**
	 * Public, so callers can build further instances besides the shared one, and each gets its own
	 * parser.
	 */
	public ConnectionManager() {
		parse = new ResponseParseFactory();
	}

	/**
	 * Returns the shared instance. It creates it on the first call, when the field is still null,
	 * and returns that same object afterwards.
	 */
	public static ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	/**
	 * adType is sent as its decimal string, so 3 becomes "3". requestCustomTopic uses the same
	 * adtype key and differs only in act and protocol code.
	 */
	public void requestAdsList(int adType, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getadvert");
		rTask.addParams("adtype", String.valueOf(adType));
		int protocolCode = 1000;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestCustomTopic(int adType, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "gethometype");
		rTask.addParams("adtype", String.valueOf(adType));
		int protocolCode = 1001;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Only act is set here. The from, version and sign params are appended later by sendRequest.
	 */
	public void requestNoticeList(boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getnotice");
		int protocolCode = 1002;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Every argument is a string sent unchanged, including pageIndex and pageSize, so any paging
	 * arithmetic is done by the caller. Keys here use region_id and type_id with underscores,
	 * unlike regionid and typeid in requestActList.
	 */
	public void requestIndexAct(String regionId, String typeId,
			String actName, String lng, String lat, String sortId,
			String pageIndex, String pageSize, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getindexactivity");
		rTask.addParams("region_id", regionId);
		rTask.addParams("type_id", typeId);
		rTask.addParams("activityname", actName);
		rTask.addParams("Longitude", lng);
		rTask.addParams("Latitude", lat);
		rTask.addParams("sort", sortId);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		int protocolCode = 1005;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * The landlordId argument travels under the key regionid. requestWonderfulMsg below does the
	 * same.
	 */
	public void requestInterestAct(String landlordId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getlikeactivity");
		rTask.addParams("regionid", landlordId);
		int protocolCode = 1003;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Same shape as requestInterestAct; only act and protocol code differ.
	 */
	public void requestWonderfulMsg(String landlordId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getgoodinfo");
		rTask.addParams("regionid", landlordId);
		int protocolCode = 1004;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Sends the user id, session, name and phone, plus landlordId under regionid, in one
	 * plain-param call. requestRegAct sends the same fields keyed by activityid instead.
	 */
	public void requestLandlordSign(String userId, String userSession,
			String userName, String phone, String landlordId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "landlordreg");
		rTask.addParams("userid", userId);
		rTask.addParams("usersession", userSession);
		rTask.addParams("username", userName);
		rTask.addParams("phone", phone);
		rTask.addParams("regionid", landlordId);
		int protocolCode = 1010;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * type is forwarded under key type without any check of its value.
	 */
	public void requestLandlordProtocol(String type, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "agreement");
		rTask.addParams("type", type);
		int protocolCode = 1011;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Unlike requestWonderfulMsg, this call sends landlordId under region_id with an underscore.
	 */
	public void requestWonderfulAct(String landlordId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getwonderfulactivity");
		rTask.addParams("region_id", landlordId);
		int protocolCode = 1012;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * 点赞或取消点赞
	 * 
	 * @param userId
	 * @param userSession
	 * @param commentId
	 * @param isLike
	 * @param isShow
	 * @param l
	 */
	public void requestCommentLike(String userId, String userSession,
			String commentId, String isLike, boolean isShow,
			NetworkResultListener l) {
		// is_like is passed as a caller-formatted string, so the caller decides which value means
		// like and which means unlike. Keys here use the underscored user_id, user_session and
		// comment_id forms.
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "CommentLike");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("comment_id", commentId);
		rTask.addParams("is_like", isLike);
		int protocolCode = 6200;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/* 活动API */
	public void requestActType(boolean isShow, NetworkResultListener l) {
		// Same act as requestActTType with no extra keys. The two calls differ only in protocol
		// code, 2000 against 2009.
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getactivitytype");
		int protocolCode = 2000;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Multipart request. Every field goes into an UploadFormat item instead of addParams, and
	 * image files follow as further items.
	 */
	public void requestPublishAct(String actTypeId, String actTitle,
			String actStart, String actEnd, String actDealTime,
			String actAddr, String lng, String lat, String actDes,
			String actIsApply, String userId, String actRegionId,
			String userSession, String actMoney, ArrayList<String> paths,
			String isAudit, String limitNum, String customForm,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		// The third addItem argument is false for text fields and true for the image paths added
		// below. The act itself is also an item, because this task carries no ordinary act param.
		UploadFormat uo = new UploadFormat();
		uo.addItem("act", "addactivity", false);
		uo.addItem("acttype", actTypeId, false);
		uo.addItem("acttitle", actTitle, false);
		uo.addItem("stardate", actStart, false);
		uo.addItem("enddate", actEnd, false);
		uo.addItem("signupenddate", actDealTime, false);
		uo.addItem("address", actAddr, false);
		uo.addItem("Longitude", lng, false);
		uo.addItem("Latitude", lat, false);
		uo.addItem("content", actDes, false);
		uo.addItem("is_apply", actIsApply, false);
		uo.addItem("userid", userId, false);
		uo.addItem("regionid", actRegionId, false);
		uo.addItem("usersession", userSession, false);
		uo.addItem("activitymoney", actMoney, false);
		uo.addItem("is_audit", isAudit, false);
		uo.addItem("limitnum", limitNum, false);
		// An empty customForm is left out entirely. A null one is still added, because
		// "".equals(null) is false.
		if (!"".equals(customForm)) {
			uo.addItem("customForm", customForm, false);
		}
		// paths must not be null, because its size() is read here before the loop.
		System.out.println("file size:" + paths.size());
		// Images are numbered from zero in list order, so three paths give img0, img1 and img2. An
		// empty list adds no image items.
		for (int i = 0; i < paths.size(); i++) {
			uo.addItem("img" + i, paths.get(i), true);
		}
		rTask.setUploadObj(uo);
		// Transport method 1 is set on every UploadFormat request in this class and on no
		// plain-param one.
		rTask.setTransportMethod(1);
		int protocolCode = 2002;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Same multipart pattern as requestPublishAct, but several keys differ (activitytitle,
	 * activitystardate, activityenddate, activitycontent, activityaddress) and actId is sent as
	 * activityid. The argument order also differs from the publish call, so match positions
	 * carefully at call sites.
	 */
	public void requestUpdateAct(String actTypeId, String actId,
			String actTitle, String actStart, String actEnd,
			String actDealTime, String actDes, String actAddr, String lng,
			String lat, String actIsApply, String actMoney, String userId,
			String userSession, String regionId, String isAudit,
			String limitNum, String AddCustomForm, String SubCustomForm,
			ArrayList<String> paths, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		UploadFormat uo = new UploadFormat();
		uo.addItem("act", "updateactivity", false);
		uo.addItem("acttype", actTypeId, false);
		uo.addItem("activityid", actId, false);
		uo.addItem("activitytitle", actTitle, false);
		uo.addItem("activitystardate", actStart, false);
		uo.addItem("activityenddate", actEnd, false);
		uo.addItem("signupenddate", actDealTime, false);
		uo.addItem("activitycontent", actDes, false);
		uo.addItem("activityaddress", actAddr, false);
		uo.addItem("Longitude", lng, false);
		uo.addItem("Latitude", lat, false);
		uo.addItem("is_apply", actIsApply, false);
		uo.addItem("activitymoney", actMoney, false);
		uo.addItem("userid", userId, false);
		uo.addItem("usersession", userSession, false);
		uo.addItem("regionid", regionId, false);
		uo.addItem("is_audit", isAudit, false);
		uo.addItem("limitnum", limitNum, false);
		// Each of the two custom-form deltas is optional on its own. An empty string omits its
		// item, while a null is still sent because "".equals(null) is false.
		if (!"".equals(AddCustomForm)) {
			uo.addItem("addCustomForm", AddCustomForm, false);
		}
		if (!"".equals(SubCustomForm)) {
			uo.addItem("subCustomForm", SubCustomForm, false);
		}
		// As in the publish call, paths must be non-null. Image numbering starts again at img0 on
		// every update call.
		System.out.println("file size:" + paths.size());
		for (int i = 0; i < paths.size(); i++) {
			uo.addItem("img" + i, paths.get(i), true);
		}
		rTask.setUploadObj(uo);
		rTask.setTransportMethod(1);
		int protocolCode = 2106;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Plain-param delete that sends the activity id together with userid and regionid.
	 */
	public void requestDeleteAct(String actId, String userId,
			String regionId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "delactivity");
		rTask.addParams("activityid", actId);
		rTask.addParams("userid", userId);
		rTask.addParams("regionid", regionId);
		int protocolCode = 2108;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * One of several builders for act getactivitylist. requestSearchAct and requestCustomActList
	 * send exactly the same keys, with codes 2004 and 2003, so for equal inputs only the protocol
	 * code tells them apart. startDis and endDis go under stardistance and enddistance.
	 */
	public void requestActList(String actName, String landlordId,
			String actTypeId, String lng, String lat, String startDis,
			String endDis, String pageIndex, String pageSize, String myType,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getactivitylist");
		rTask.addParams("activityname", actName);
		rTask.addParams("regionid", landlordId);
		rTask.addParams("typeid", actTypeId);
		rTask.addParams("Longitude", lng);
		rTask.addParams("Latitude", lat);
		rTask.addParams("stardistance", startDis);
		rTask.addParams("enddistance", endDis);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		rTask.addParams("mytype", myType);
		int protocolCode = 2001;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Only act is set, plus the common params from sendRequest.
	 */
	public void requestSearchKeys(boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "ActivitySearchKeys");
		int protocolCode = 6201;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Same keys and act as requestActList. Only protocol code 2004 sets it apart.
	 */
	public void requestSearchAct(String actName, String landlordId,
			String typeId, String lng, String lat, String startDis,
			String endDis, String pageIndex, String pageSize, String myType,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getactivitylist");
		rTask.addParams("activityname", actName);
		rTask.addParams("regionid", landlordId);
		rTask.addParams("typeid", typeId);
		rTask.addParams("Longitude", lng);
		rTask.addParams("Latitude", lat);
		rTask.addParams("stardistance", startDis);
		rTask.addParams("enddistance", endDis);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		rTask.addParams("mytype", myType);
		int protocolCode = 2004;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * The argument order differs from requestActList (landlordId first, then type, paging and
	 * name), while the keys sent are the same set.
	 */
	public void requestCustomActList(String landlordId, String actTypeId,
			String pageIndex, String pageSize, String actName, String lng,
			String lat, String startDis, String endDis, String myType,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getactivitylist");
		rTask.addParams("regionid", landlordId);
		rTask.addParams("typeid", actTypeId);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		rTask.addParams("activityname", actName);
		rTask.addParams("Longitude", lng);
		rTask.addParams("Latitude", lat);
		rTask.addParams("stardistance", startDis);
		rTask.addParams("enddistance", endDis);
		rTask.addParams("mytype", myType);
		int protocolCode = 2003;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * The caller's userId is sent with the detail request as userid, next to activityid.
	 */
	public void requestActDetail(String actId, String userId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getactivityinfo");
		rTask.addParams("activityid", actId);
		rTask.addParams("userid", userId);
		int protocolCode = 2005;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * 活动收藏
	 * 
	 * @param actId
	 * @param userSession
	 * @param userId
	 * @param isShow
	 * @param l
	 */
	public void requestCollectAct(String actId, String userSession,
			String userId, boolean isShow, NetworkResultListener l) {
		// The collect, check and cancel builders (collectionactivity, iscollection,
		// exitcollection) all take the same three keys. A caller can therefore pass identical
		// values to add, query and remove a collection.
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "collectionactivity");
		rTask.addParams("activityid", actId);
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		int protocolCode = 2006;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * 判断是否收藏
	 * 
	 * @param actId
	 * @param userSession
	 * @param userId
	 * @param isShow
	 * @param l
	 */
	public void requestIsCollect(String actId, String userSession,
			String userId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "iscollection");
		rTask.addParams("activityid", actId);
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		int protocolCode = 2007;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * 取消活动收藏
	 * 
	 * @param actId
	 * @param userSession
	 * @param userId
	 * @param isShow
	 * @param l
	 */
	public void requestCancelCollect(String actId, String userSession,
			String userId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "exitcollection");
		rTask.addParams("activityid", actId);
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		int protocolCode = 2008;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Same act as requestActType with no extra keys; only protocol 2009 differs.
	 */
	public void requestActTType(boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getactivitytype");
		int protocolCode = 2009;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Asks for activityreglist for a single activity, sent by activityid.
	 */
	public void requestActApply(String actId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "activityreglist");
		rTask.addParams("activityid", actId);
		int protocolCode = 2100;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Comments are fetched by activityid alone, with no paging keys.
	 */
	public void requestActComment(String actId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getactivitycomment");
		rTask.addParams("activityid", actId);
		int protocolCode = 2102;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Sends only activity_id as a plain param. No UploadFormat and no file is attached.
	 */
	public void requestAddCover(String actId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "uploadactivityimg");
		rTask.addParams("activity_id", actId);
		int protocolCode = 2101;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Takes the same single activity_id key as requestAddCover, with act cleanactivityimg.
	 */
	public void requestClearCover(String actId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "cleanactivityimg");
		rTask.addParams("activity_id", actId);
		int protocolCode = 2107;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Same field set as requestLandlordSign, but keyed by activityid instead of regionid.
	 */
	public void requestRegAct(String userId, String userSession,
			String userName, String phone, String actId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "activityreg");
		rTask.addParams("userid", userId);
		rTask.addParams("usersession", userSession);
		rTask.addParams("username", userName);
		rTask.addParams("phone", phone);
		rTask.addParams("activityid", actId);
		int protocolCode = 2103;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Uses the underscored activity_id and user_id, unlike activityid and userid in
	 * requestActDetail.
	 */
	public void requestIsReg(String actId, String userId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "checkisreg");
		rTask.addParams("activity_id", actId);
		rTask.addParams("user_id", userId);
		int protocolCode = 2105;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * touserId and touser are forwarded under touserid and touser. rquestAddMsgComment and
	 * requestAddSupplierComment use the same key set with a different id key.
	 */
	public void rquestAddActComment(String actId, String content,
			String userId, String touserId, String touser, String userSession,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "addactivitycomment");
		rTask.addParams("activityid", actId);
		rTask.addParams("content", content);
		rTask.addParams("userid", userId);
		rTask.addParams("touserid", touserId);
		rTask.addParams("touser", touser);
		rTask.addParams("usersession", userSession);
		int protocolCode = 2104;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/* 口水话API */
	public void requestMsgType(boolean isShow, NetworkResultListener l) {
		// The first message-type call. It takes no arguments beyond the common ones.
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getinformationtype");
		int protocolCode = 3000;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Multipart like requestPublishAct: text fields are items flagged false, then img0, img1 and
	 * so on for each path. landlordId goes under regionid.
	 */
	public void requestPublishMsg(String msgType, String userId,
			String userSession, String msgTitle, String msgContent,
			String lng, String lat, String landlordId, String address,
			ArrayList<String> paths, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		UploadFormat uo = new UploadFormat();
		uo.addItem("act", "addinformation", false);
		uo.addItem("infotype", msgType, false);
		uo.addItem("userid", userId, false);
		uo.addItem("usersession", userSession, false);
		uo.addItem("infotitle", msgTitle, false);
		uo.addItem("infocontent", msgContent, false);
		uo.addItem("Longitude", lng, false);
		uo.addItem("Latitude", lat, false);
		uo.addItem("regionid", landlordId, false);
		uo.addItem("address", address, false);
		// paths must not be null, since size() is read here before the loop.
		System.out.println("file size:" + paths.size());
		for (int i = 0; i < paths.size(); i++) {
			uo.addItem("img" + i, paths.get(i), true);
		}
		rTask.setUploadObj(uo);
		rTask.setTransportMethod(1);
		int protocolCode = 3001;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestMsgList(String landlordId, String infoTitle,
			String msgTypeId, String lng, String lat, String startDis,
			String endDis, String pageIndex, String pageSize, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		// The only builder that computes its own sign. The list holds "key=value" strings for the
		// same ten params, in the order they are added below, and MUtil.collecion turns the list
		// into the value stored under sign.
		List<String> paramsList = new ArrayList<String>();
		paramsList.add("act=getinformationlist");
		paramsList.add("regionid=" + landlordId);
		paramsList.add("infotitle=" + infoTitle);
		paramsList.add("typeid=" + msgTypeId);
		paramsList.add("Longitude=" + lng);
		paramsList.add("Latitude=" + lat);
		paramsList.add("stardistance=" + startDis);
		paramsList.add("enddistance=" + endDis);
		paramsList.add("pageindex=" + pageIndex);
		paramsList.add("pagesize=" + pageSize);
		// sendRequest later adds another sign entry, computed from the task's params. How the two
		// entries combine depends on how RequestTask.addParams handles a repeated key.
		rTask.addParams("sign", MUtil.collecion(paramsList));

		// These addParams calls mirror paramsList above. A key or value changed in one place but
		// not the other makes the list-based sign cover different data from what is sent.
		rTask.addParams("act", "getinformationlist");
		rTask.addParams("regionid", landlordId);
		rTask.addParams("infotitle", infoTitle);
		rTask.addParams("typeid", msgTypeId);
		rTask.addParams("Longitude", lng);
		rTask.addParams("Latitude", lat);
		rTask.addParams("stardistance", startDis);
		rTask.addParams("enddistance", endDis);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		int protocolCode = 3002;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Same keys as requestMsgList but without the locally built sign. msgName is sent as
	 * infotitle.
	 */
	public void requestSearchMsg(String msgName, String landlordId,
			String typeId, String lng, String lat, String startDis,
			String endDis, String pageIndex, String pageSize, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getinformationlist");
		rTask.addParams("infotitle", msgName);
		rTask.addParams("regionid", landlordId);
		rTask.addParams("typeid", typeId);
		rTask.addParams("Longitude", lng);
		rTask.addParams("Latitude", lat);
		rTask.addParams("stardistance", startDis);
		rTask.addParams("enddistance", endDis);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		int protocolCode = 3003;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Detail lookup by a single infoid key.
	 */
	public void requestMsgDetail(String msgId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getinformationinfo");
		rTask.addParams("infoid", msgId);
		int protocolCode = 3004;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Same list act as requestMsgList, with usersession and userid added in front of the filter
	 * keys, under protocol 3005.
	 */
	public void requestMinePMsg(String userSession, String userId,
			String landlordId, String infoTitle, String msgTypeId,
			String lng, String lat, String startDis, String endDis,
			String pageIndex, String pageSize, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getinformationlist");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		rTask.addParams("regionid", landlordId);
		rTask.addParams("infotitle", infoTitle);
		rTask.addParams("typeid", msgTypeId);
		rTask.addParams("Longitude", lng);
		rTask.addParams("Latitude", lat);
		rTask.addParams("stardistance", startDis);
		rTask.addParams("enddistance", endDis);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		int protocolCode = 3005;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Requests mycommentinfo, paged by caller-supplied pageIndex and pageSize strings and scoped
	 * by regionid.
	 */
	public void requestMineAMsg(String userSession, String userId,
			String landlordId, String pageIndex, String pageSize,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "mycommentinfo");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		rTask.addParams("regionid", landlordId);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		int protocolCode = 3006;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Mirrors rquestAddActComment, with infoid in place of activityid and protocol 3007.
	 */
	public void rquestAddMsgComment(String msgId, String content,
			String userId, String touserId, String touser, String userSession,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "addinformationcomment");
		rTask.addParams("infoid", msgId);
		rTask.addParams("content", content);
		rTask.addParams("userid", userId);
		rTask.addParams("touserid", touserId);
		rTask.addParams("touser", touser);
		rTask.addParams("usersession", userSession);
		int protocolCode = 3007;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Sends user_id with an underscore, while requestCommentNum below sends userid without one.
	 */
	public void requestCommentRead(String userId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "setActivityCommentHaveRead");
		rTask.addParams("user_id", userId);
		int protocolCode = 8040;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestCommentNum(String userId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "activityCommentNum");
		rTask.addParams("userid", userId);
		int protocolCode = 8030;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/* 用户API */
	public void requestUserLogin(String userName, String passWord,
			boolean isShow, NetworkResultListener l) {
		// Login goes to YX_HTTPPATH rather than SERVER_HOST. The password is added exactly as
		// given.
		RequestTask rTask = new RequestTask();
		rTask.setUrl(YX_HTTPPATH);
		rTask.addParams("act", "login");
		rTask.addParams("username", userName);
		rTask.addParams("password", passWord);
		int protocolCode = 5000;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestCheckRegister(String phone, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "checkregister");
		rTask.addParams("phone", phone);
		int protocolCode = 5003;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Same act as requestCheckCode. This call sends only phone, under protocol 5004.
	 */
	public void requestVertifyCode(String phone, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "sendverifycode");
		rTask.addParams("phone", phone);
		int protocolCode = 5004;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Reuses act sendverifycode and adds verifycode, so the act alone does not tell this call
	 * apart from requestVertifyCode; protocol 8010 does.
	 */
	public void requestCheckCode(String phone, String vCode, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "sendverifycode");
		rTask.addParams("phone", phone);
		rTask.addParams("verifycode", vCode);
		int protocolCode = 8010;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Sent to YX_HTTPPATH. It adds from=Android itself, and sendRequest then adds from=Android
	 * again.
	 */
	public void requestUserRegister(String phone, String vCode,
			String userName, String passWord, String rePassword,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(YX_HTTPPATH);
		rTask.addParams("act", "register");
		rTask.addParams("phone", phone);
		rTask.addParams("verifycode", vCode);
		rTask.addParams("username", userName);
		rTask.addParams("from", "Android");
		rTask.addParams("pwd", passWord);
		rTask.addParams("repeatpwd", rePassword);
		int protocolCode = 5001;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * The phone is sent under userphone here rather than phone.
	 */
	public void requestFindCode(String phone, String code, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "backpasswordcheck");
		rTask.addParams("userphone", phone);
		rTask.addParams("code", code);
		int protocolCode = 5005;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Sends userid, the code, and both newpwd and repeatpwd. This method does not compare the two
	 * passwords.
	 */
	public void requestFindNewPwd(String userId, String vCode,
			String newPwd, String rePwd, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "backpassword");
		rTask.addParams("userid", userId);
		rTask.addParams("code", vCode);
		rTask.addParams("newpwd", newPwd);
		rTask.addParams("repeatpwd", rePwd);
		int protocolCode = 5006;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * oldpwd, newpwd and repeatpwd are forwarded as given, with no equality check here.
	 */
	public void requestAlterPwd(String userSession, String userId,
			String oldPwd, String newPwd, String reNewPwd, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "updatepassword");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		rTask.addParams("oldpwd", oldPwd);
		rTask.addParams("newpwd", newPwd);
		rTask.addParams("repeatpwd", reNewPwd);
		int protocolCode = 5002;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * landlordId is sent as regionid alongside the session and user id.
	 */
	public void requestIsLandlord(String userSession, String userId,
			String landlordId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getislandlord");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		rTask.addParams("regionid", landlordId);
		int protocolCode = 5008;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Profile lookup keyed by usersession and userid only.
	 */
	public void requestUserInfo(String userSession, String userId,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getuserinfo");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		int protocolCode = 5009;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestSubmitOpinoin(String userSession, String userId,
			String content, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "userfeedback");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		rTask.addParams("content", content);
		int protocolCode = 6001;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * The nickname goes under usernickname. requestAlterLandlordId reuses this act with fewer
	 * keys.
	 */
	public void requestAlterNick(String nick, String userSession,
			String userId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "updateusernickname");
		rTask.addParams("usernickname", nick);
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		int protocolCode = 7001;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * One of the four multipart calls. It sends a single file item img taken from the File's
	 * absolute path, so file must not be null.
	 */
	public void requestAlterAvatar(String userSession, String userId,
			File file, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		UploadFormat uo = new UploadFormat();
		uo.addItem("act", "updateuserpicture", false);
		uo.addItem("usersession", userSession, false);
		uo.addItem("userid", userId, false);
		uo.addItem("img", file.getAbsolutePath(), true);
		rTask.setUploadObj(uo);
		rTask.setTransportMethod(1);
		int protocolCode = 7000;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * age is sent as given under userage. No numeric check happens here.
	 */
	public void requestAlterAge(String age, String userSession,
			String userId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "updateuserage");
		rTask.addParams("userage", age);
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		int protocolCode = 7003;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestAlterSex(String sex, String userSession,
			String userId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "updateusersex");
		rTask.addParams("usersex", sex);
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		int protocolCode = 7002;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestAlterCompany(String company, String userSession,
			String userId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "updateusercompany");
		rTask.addParams("company", company);
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		int protocolCode = 7004;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Sends the same act and key as requestAlterNick but with no usersession or userid, under
	 * protocol 7005. The nick argument fills usernickname.
	 */
	public void requestAlterLandlordId(String nick, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "updateusernickname");
		rTask.addParams("usernickname", nick);
		int protocolCode = 7005;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Paged list. requestCommentMyMsg below differs only in act and protocol code.
	 */
	public void requestCommentMyAct(String userSession, String userId,
			String pageIndex, String pageSize, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "commentmyactivity");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		int protocolCode = 6010;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestCommentMyMsg(String userSession, String userId,
			String pageIndex, String pageSize, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "commentmyinformation");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		int protocolCode = 6020;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * The path argument is sent as the plain text param photo, not as an UploadFormat file item.
	 */
	public void requestRealAuth(String userSession, String userId,
			String lname, String lphone, String lcid, String path,
			String laddr, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "realauthentication");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		rTask.addParams("username", lname);
		rTask.addParams("phone", lphone);
		rTask.addParams("card", lcid);
		rTask.addParams("photo", path);
		rTask.addParams("address", laddr);
		int protocolCode = 3010;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestRealStatus(String userSession, String userId,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getrealstatus");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		int protocolCode = 3020;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Same act as requestAlterAvatar, but with plain params only and no image, under protocol
	 * 3030.
	 */
	public void requestUserPic(String userSession, String userId,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "updateuserpicture");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		int protocolCode = 3030;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * As in requestRealAuth, photo is a plain string param rather than a file item.
	 */
	public void requestLandlordAuth(String userSession, String userId,
			String path, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "buildingauthentication");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		rTask.addParams("photo", path);
		int protocolCode = 3040;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestLandlordStatus(String userSession, String userId,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getbuildingstatus");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		int protocolCode = 3050;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * The argument order is userId, regionId, userSession, which differs from most neighbouring
	 * builders.
	 */
	public void requestIsHavelandlord(String userId, String regionId,
			String userSession, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getCurrentlandlord");
		rTask.addParams("userid", userId);
		rTask.addParams("regionid", regionId);
		rTask.addParams("usersession", userSession);
		int protocolCode = 3060;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * 我的活动
	 */
	public void requestMineAct(String userSession, String userId,
			String myType, String pageIndex, String pageSize, String actName,
			String landlordId, String typeId, String lng, String lat,
			String startDis, String endDis, boolean isShow,
			NetworkResultListener l) {
		// Same act and filter keys as requestActList, plus usersession and userid, under protocol
		// 4010. mytype comes straight from the caller.
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getactivitylist");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		rTask.addParams("mytype", myType);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);

		rTask.addParams("activityname", actName);
		rTask.addParams("regionid", landlordId);
		rTask.addParams("typeid", typeId);
		rTask.addParams("Longitude", lng);
		rTask.addParams("Latitude", lat);
		rTask.addParams("stardistance", startDis);
		rTask.addParams("enddistance", endDis);
		int protocolCode = 4010;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Paged collection list, sent with the non-underscored usersession and userid keys.
	 */
	public void requestMineCollect(String userSession, String userId,
			String pageIndex, String pageSize, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getcollectionlist");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		int protocolCode = 4020;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Uses user_id, activity_id and user_session, all with underscores.
	 */
	public void requestCancelActReg(String userId, String activityId,
			String userSession, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "CancelActivityReg");
		rTask.addParams("user_id", userId);
		rTask.addParams("activity_id", activityId);
		rTask.addParams("user_session", userSession);
		int protocolCode = 4030;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Sends the three region levels as cityid, districtid and buildingid, together with the user's
	 * id and session.
	 */
	public void requestSetLandlord(String userId, String userSession,
			String cityId, String districtId, String buildingId,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "setlandlord");
		rTask.addParams("userid", userId);
		rTask.addParams("usersession", userSession);
		rTask.addParams("cityid", cityId);
		rTask.addParams("districtid", districtId);
		rTask.addParams("buildingid", buildingId);
		int protocolCode = 8000;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Location keys are the capitalised Longitude and Latitude here, as in most location calls.
	 * requestGetScope and requestRegionScope use lower-case keys.
	 */
	public void requestGetProvince(String lng, String lat, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getregionbylocation");
		rTask.addParams("Longitude", lng);
		rTask.addParams("Latitude", lat);
		int protocolCode = 8001;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * cityId is sent under the key parent.
	 */
	public void requestGetCity(String cityId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getregion");
		rTask.addParams("parent", cityId);
		int protocolCode = 8002;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Uses act updateuserregion, with the three ids under usercity, userdistrict and userbuilding.
	 */
	public void requestGetLandlord(String cityId, String districtId,
			String buildingId, String userSession, String userId,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "updateuserregion");
		rTask.addParams("usercity", cityId);
		rTask.addParams("userdistrict", districtId);
		rTask.addParams("userbuilding", buildingId);
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		int protocolCode = 8003;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Sent to YX_HTTPPATH. The openId argument travels as threetoken.
	 */
	public void requestThreeLogin(String loginType, String openId,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(YX_HTTPPATH);
		rTask.addParams("act", "threelogin");
		rTask.addParams("threetype", loginType);
		rTask.addParams("threetoken", openId);
		int protocolCode = 7010;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/* 第三方API */
	public void requestIsThirdBind(String userSession, String userId,
			boolean isShow, NetworkResultListener l) {
		// Takes only the session and user id, under the non-underscored keys.
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "threeisbind");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		int protocolCode = 9000;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * openId is sent as threetoken, the same key requestThreeLogin uses, and threeType goes under
	 * threetype.
	 */
	public void requestThirdBind(String userSession, String userId,
			String threeType, String openId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "bindthree");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		rTask.addParams("threetype", threeType);
		rTask.addParams("threetoken", openId);
		int protocolCode = 9001;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Mixes usersession without an underscore and user_id with one. loginType goes under type.
	 */
	public void requestDelBinding(String userSession, String userId,
			String loginType, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "delbinding");
		rTask.addParams("usersession", userSession);
		rTask.addParams("user_id", userId);
		rTask.addParams("type", loginType);
		int protocolCode = 9002;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Sends three ids: user_id, activity_id and create_id.
	 */
	public void requestVertifyTicket(String userId, String actId,
			String createId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "ticket");
		rTask.addParams("user_id", userId);
		rTask.addParams("activity_id", actId);
		rTask.addParams("create_id", createId);
		int protocolCode = 2010;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestVertifyResult(String actId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "ticketinfo");
		rTask.addParams("activity_id", actId);
		int protocolCode = 2020;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * email is forwarded as given, with no format check in this method.
	 */
	public void requestExportToEmail(String userId, String actId,
			String email, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "activitySignUpListOutputEmail");
		rTask.addParams("user_id", userId);
		rTask.addParams("activity_id", actId);
		rTask.addParams("email", email);
		int protocolCode = 2030;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Sends activitySignUpListOutputExcel with only activity_id. No file handling happens here.
	 */
	public void requestDownloadForm(String actId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "activitySignUpListOutputExcel");
		rTask.addParams("activity_id", actId);
		int protocolCode = 2040;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Paged audit list keyed by the non-underscored usersession and userid.
	 */
	public void requestCheckActReg(String userSession, String userId,
			String pageIndex, String pageSize, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "activityauditlist");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		int protocolCode = 5010;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestRegDetail(String actRegId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "activityauditinfo");
		rTask.addParams("regid", actRegId);
		int protocolCode = 5020;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * regTypeId goes under audittype, and its value is not checked here.
	 */
	public void requestAcceptReg(String actRegId, String regTypeId,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "activityregaudit");
		rTask.addParams("regid", actRegId);
		rTask.addParams("audittype", regTypeId);
		int protocolCode = 5030;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Sent to YX_HTTPPATH with its own from=Android, like requestUserRegister. lgoinToken goes
	 * under threetoken.
	 */
	public void requestThreeBind(String loginType, String lgoinToken,
			String userNick, String bindPhone, String code, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(YX_HTTPPATH);
		rTask.addParams("act", "threeregister");
		rTask.addParams("threetype", loginType);
		rTask.addParams("threetoken", lgoinToken);
		rTask.addParams("username", userNick);
		rTask.addParams("from", "Android");
		rTask.addParams("phone", bindPhone);
		rTask.addParams("verifycode", code);
		int protocolCode = 8020;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/* 商家API */
	public void requestSupplierType(boolean isShow, NetworkResultListener l) {
		// Same act as requestGoodsType; only protocol code 9010 against 4100 differs.
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getsuppliertype");
		int protocolCode = 9010;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Asks for getsupplierlist by position and page. requestSTypeList and requestShopList use the
	 * same act with other keys and codes.
	 */
	public void requestSupplierList(String lng, String lat, String pageIndex,
			String pageSize, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getsupplierlist");
		rTask.addParams("Longitude", lng);
		rTask.addParams("Latitude", lat);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		int protocolCode = 9020;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Adds typeid to the position filter but sends no paging keys.
	 */
	public void requestSTypeList(String serverTypeId, String lng, String lat,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getsupplierlist");
		rTask.addParams("typeid", serverTypeId);
		rTask.addParams("Longitude", lng);
		rTask.addParams("Latitude", lat);
		int protocolCode = 9040;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Same act and supplierid key as requestShopDetail, which also sends region_id.
	 */
	public void requestSupplierInfo(String supplierId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getsupplierinfo");
		rTask.addParams("supplierid", supplierId);
		int protocolCode = 9030;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestAddSupplierComment(String supplierId, String content,
			String userId, String touserId, String touser, String userSession,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "commentsupplier");
		rTask.addParams("supplierid", supplierId);
		rTask.addParams("content", content);
		rTask.addParams("userid", userId);
		rTask.addParams("touserid", touserId);
		rTask.addParams("touser", touser);
		rTask.addParams("usersession", userSession);
		int protocolCode = 9050;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/* 抽奖活动API */
	public void requestLotteryAction(String userSession, String userId,
			String gameId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "luckdraw");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		rTask.addParams("gameid", gameId);
		int protocolCode = 3104;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * awardsLevel goes under level, with userid and gameid.
	 */
	public void requestAddWinRecord(String userId, String gameId,
			String awardsLevel, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "addwinningrecord");
		rTask.addParams("userid", userId);
		rTask.addParams("gameid", gameId);
		rTask.addParams("level", awardsLevel);
		int protocolCode = 3103;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * gameType is forwarded under gametype together with the session and user id.
	 */
	public void requestGameInfo(String userSession, String userId,
			String gameType, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getgameinfo");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		rTask.addParams("gametype", gameType);
		int protocolCode = 3102;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestGameShare(String userSession, String userId,
			String gameId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "gameshare");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		rTask.addParams("gameid", gameId);
		int protocolCode = 3101;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestWinRecord(String userSession, String userId,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getwinningrecord");
		rTask.addParams("usersession", userSession);
		rTask.addParams("userid", userId);
		int protocolCode = 3100;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Same act and keys as requestAddAwards. The two differ only in protocol code, 3107 against
	 * 3105.
	 */
	public void requestAddGetRecord(String winId, String name, String phone,
			String address, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "addgetawards");
		rTask.addParams("winid", winId);
		rTask.addParams("username", name);
		rTask.addParams("userphone", phone);
		rTask.addParams("useraddress", address);
		int protocolCode = 3107;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestAddAwards(String winId, String userName,
			String userPhone, String address, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "addgetawards");
		rTask.addParams("winid", winId);
		rTask.addParams("username", userName);
		rTask.addParams("userphone", userPhone);
		rTask.addParams("useraddress", address);
		int protocolCode = 3105;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Uses lower-case longitude and latitude keys, and sends the distance string under km.
	 */
	public void requestGetScope(String lng, String lat, String dis,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getscope");
		rTask.addParams("longitude", lng);
		rTask.addParams("latitude", lat);
		rTask.addParams("km", dis);
		int protocolCode = 3106;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Same three keys as requestGetScope, with act getRegionScope and protocol 7200.
	 */
	public void requestRegionScope(String lng, String lat, String dis,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getRegionScope");
		rTask.addParams("longitude", lng);
		rTask.addParams("latitude", lat);
		rTask.addParams("km", dis);
		int protocolCode = 7200;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestLApplyStatus(String userId, String userSession,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getLandRegStatus");
		rTask.addParams("userid", userId);
		rTask.addParams("usersession", userSession);
		int protocolCode = 7201;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/* 商品API */
	public void requestGoodsType(boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getsuppliertype");
		int protocolCode = 4100;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Filters with the underscored region_id, type_id and parent_id. shopName goes under
	 * supplier_name.
	 */
	public void requestShopList(String regionId, String typeId,
			String parentId, String pageIndex, String pageSize,
			String shopName, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getsupplierlist");
		rTask.addParams("region_id", regionId);
		rTask.addParams("type_id", typeId);
		rTask.addParams("parent_id", parentId);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		rTask.addParams("supplier_name", shopName);
		int protocolCode = 4101;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestActSwitch(boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "ActivityControlSwitch");
		int protocolCode = 5101;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Scoped by region_id alone.
	 */
	public void requestLimitDiscount(String regionId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "DiscountGoodsList");
		rTask.addParams("region_id", regionId);
		int protocolCode = 4102;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestDayCheap(String regionId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "NewSupplierList");
		rTask.addParams("region_id", regionId);
		int protocolCode = 4103;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestShopDetail(String regionId, String supplierId,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "getsupplierinfo");
		rTask.addParams("region_id", regionId);
		rTask.addParams("supplierid", supplierId);
		int protocolCode = 4104;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Paged coupon list scoped by region_id.
	 */
	public void requestGetCoupon(String regionId, String pageIndex,
			String pageSize, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "SupplierCardList");
		rTask.addParams("region_id", regionId);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		int protocolCode = 4105;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Every value is a caller-formatted string, including price. No parsing or rounding happens
	 * here.
	 */
	public void requestBuyOrder(String userId, String userSession,
			String supplierId, String price, String cardId, String orderType,
			String regionId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "PayInStore");
		rTask.addParams("user_id", userId);
		rTask.addParams("usersession", userSession);
		rTask.addParams("supplier_id", supplierId);
		rTask.addParams("price", price);
		rTask.addParams("card_id", cardId);
		rTask.addParams("order_type", orderType);
		rTask.addParams("region_id", regionId);
		int protocolCode = 4109;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * The act and keys are fixed, and payType picks the protocol code: credit gives 5100, alipay
	 * 7101 and wxpay 7100.
	 */
	public void requestPayOrder(String orderId, String payType, String userId,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "ToPayOrder");
		rTask.addParams("order_id", orderId);
		rTask.addParams("service", payType);// credit,alipay,wxpay
		rTask.addParams("user_id", userId);
		// payType must not be null, because equals is called on it. Any other value builds the
		// task but never calls sendRequest, so the listener is not handed to any request.
		if (payType.equals("credit")) {
			int protocolCode = 5100;
			sendRequest(rTask, protocolCode, isShow, l);// 余额支付
		} else if (payType.equals("alipay")) {
			int protocolCode = 7101;
			sendRequest(rTask, protocolCode, isShow, l);// 支付
		} else if (payType.equals("wxpay")) {
			int protocolCode = 7100;
			sendRequest(rTask, protocolCode, isShow, l);// 支付
		}
	}

	/**
	 * Sends user_id and card_id only, with no session key.
	 */
	public void requestNowGet(String userId, String cardId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "GetSupplierCard");
		rTask.addParams("user_id", userId);
		rTask.addParams("card_id", cardId);
		int protocolCode = 6108;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/** 获取店内优惠券列表 **/
	public void requestCouponList(String userId, String shopId,
			String userSession, boolean isShow, NetworkResultListener l) {
		// Sends user_id, supplier_id and user_session for one shop.
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "GetPlaceSupplierCardlist");
		rTask.addParams("user_id", userId);
		rTask.addParams("supplier_id", shopId);
		rTask.addParams("user_session", userSession);
		int protocolCode = 6107;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * The shop add, exit and check calls share the keys user_id, user_session and supplier_id.
	 */
	public void requestCollectShop(String userId, String userSession,
			String shopId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "AddSupplierCollection");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("supplier_id", shopId);
		int protocolCode = 4106;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestCancelCollectShop(String userId, String userSession,
			String shopId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "ExitCollectionSupplier");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("supplier_id", shopId);
		int protocolCode = 4107;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestIsCollectShop(String userId, String userSession,
			String shopId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "IsCollectionSupplier");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("supplier_id", shopId);
		int protocolCode = 4108;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Paged with user_id and user_session. requestMyCoupon and requestMyOrder below differ only in
	 * act and protocol code.
	 */
	public void requestMyCollect(String userId, String userSession,
			String pageIndex, String pageSize, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "GetSupplierCollectionlist");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		int protocolCode = 5060;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestMyCoupon(String userId, String userSession,
			String pageIndex, String pageSize, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "GetSupplierCardlist");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		int protocolCode = 5070;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestMyOrder(String userId, String userSession,
			String pageIndex, String pageSize, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "GetMyOrderlist");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		int protocolCode = 5080;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestConfirmGet(String userId, String userSession,
			String orderId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "ConfirmGetGoods");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("order_id", orderId);
		int protocolCode = 7105;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestMyWallet(String userId, String userSession,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "CheckMyBalance");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		int protocolCode = 5090;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestBalanceDetail(String userId, String userSession,
			String pageIndex, String pageSize, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "GetMyOrderRecord");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		int protocolCode = 6100;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * The amount goes under withdrawal_money exactly as given, with the chosen bank_id.
	 */
	public void requestGetCash(String userId, String userSession,
			String bankId, String getCash, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "AddWithdrawalInfo");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("bank_id", bankId);
		rTask.addParams("withdrawal_money", getCash);
		int protocolCode = 6101;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * typeId picks the protocol code: alipay gives 6102 and wxpay gives 6103.
	 */
	public void requestRechargeMoney(String userId, String rechargeMoney,
			String typeId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "UserChargeMoney");
		rTask.addParams("user_id", userId);
		rTask.addParams("money", rechargeMoney);
		rTask.addParams("service", typeId);// alipay/wxpay
		// typeId must not be null. Any other value, including credit, builds the task but sends
		// nothing.
		if (typeId.equals("alipay")) {
			int protocolCode = 6102;
			sendRequest(rTask, protocolCode, isShow, l);// 充值
		} else if (typeId.equals("wxpay")) {
			int protocolCode = 6103;
			sendRequest(rTask, protocolCode, isShow, l);// 充值
		}
	}

	public void requestBankType(boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "GetBankCate");
		int protocolCode = 6104;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * cardNo goes under bank_no and realName under bank_user. requestUpdateBank sends the same
	 * keys plus bank_id.
	 */
	public void requestAddBank(String userId, String userSession, String cateId, String bankName, String cardNo, String realName,
							   boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "AddMyBankInfo");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("cate_id", cateId);
		rTask.addParams("bank_name", bankName);
		rTask.addParams("bank_no", cardNo);
		rTask.addParams("bank_user", realName);
		int protocolCode = 6105;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestUpdateBank(String userId, String userSession, String bankId,
								  String cateId, String bankName, String cardNo, String realName, boolean isShow,
								  NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "UpdateUserBank");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("bank_id", bankId);
		rTask.addParams("cate_id", cateId);
		rTask.addParams("bank_name", bankName);
		rTask.addParams("bank_no", cardNo);
		rTask.addParams("bank_user", realName);
		int protocolCode = 6106;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * commentScore is sent as a string under comment_score, together with order_id.
	 */
	public void requestSubmitView(String userId, String orderId, String userSession,
                                  String content, String commentScore, boolean isShow,
                                  NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "CommentSupplier");
		rTask.addParams("user_id", userId);
		rTask.addParams("order_id", orderId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("content", content);
		rTask.addParams("comment_score", commentScore);
		int protocolCode = 6109;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestGetCashState(String userId, String userSession,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "Withdrawalstate");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		int protocolCode = 7102;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestGetBank(String userId, String userSession, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "GetMyBankInfo");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		int protocolCode = 7103;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Uses SERVER_HOST with phone and verifycode, unlike the password login, which goes to
	 * YX_HTTPPATH.
	 */
	public void requestQuickLogin(String phone, String vCode, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "UserQuickLogin");
		rTask.addParams("phone", phone);
		rTask.addParams("verifycode", vCode);
		int protocolCode = 7104;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Paged by region_id and user_session. No user id is sent.
	 */
	public void requestLwhOrder(String regionId, String userSession,
			String pageIndex, String pageSize, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "GetLandlordOrderlist");
		rTask.addParams("region_id", regionId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		int protocolCode = 1200;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestShopCooper(String regionId, String typeId,
			String parentId, String pageIndex, String pageSize, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "GetDistributionSupplierList");
		rTask.addParams("region_id", regionId);
		rTask.addParams("type_id", typeId);
		rTask.addParams("parent_id", parentId);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		int protocolCode = 1201;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * landlordId goes under landlord_id, together with region_id and user_session.
	 */
	public void requestLandlordSummary(String userSession, String landlordId,
			String regionId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "LandlordMoney");
		rTask.addParams("user_session", userSession);
		rTask.addParams("landlord_id", landlordId);
		rTask.addParams("region_id", regionId);
		int protocolCode = 1203;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * The add, exit and check distribution calls take the same keys: user_session, landlord_id and
	 * supplier_id.
	 */
	public void requestAddDistribution(String userSession, String landlordId,
			String supplierId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "AddDistributionSupplier");
		rTask.addParams("user_session", userSession);
		rTask.addParams("landlord_id", landlordId);
		rTask.addParams("supplier_id", supplierId);
		int protocolCode = 1204;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestExitDistribution(String userSession, String landlordId,
			String supplierId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "ExitDistributionSupplier");
		rTask.addParams("user_session", userSession);
		rTask.addParams("landlord_id", landlordId);
		rTask.addParams("supplier_id", supplierId);
		int protocolCode = 1205;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestIsDistribution(String userSession, String landlordId,
			String supplierId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "IsDistributionSupplier");
		rTask.addParams("user_session", userSession);
		rTask.addParams("landlord_id", landlordId);
		rTask.addParams("supplier_id", supplierId);
		int protocolCode = 1206;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestMemberList(String userSession, String regionId,
			String userId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "BuildingAuthorityMember");
		rTask.addParams("user_session", userSession);
		rTask.addParams("region_id", regionId);
		rTask.addParams("user_id", userId);
		int protocolCode = 1300;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Only act, with no identity keys.
	 */
	public void requestJobList(boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "BuildingAuthorityJobslist");
		int protocolCode = 1301;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * requestEditMember sends these same fields plus reg_id.
	 */
	public void requestAddMember(String userSession, String landlordId,
			String regionId, String userPhone, String userRealName,
			String userJob, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "AddBuildingAuthorityMember");
		rTask.addParams("user_session", userSession);
		rTask.addParams("landlord_id", landlordId);
		rTask.addParams("region_id", regionId);
		rTask.addParams("user_phone", userPhone);
		rTask.addParams("user_real_name", userRealName);
		rTask.addParams("user_job", userJob);
		int protocolCode = 1302;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Removes a member by reg_id within landlord_id.
	 */
	public void requestDelMember(String userSession, String regId,
			String landlordId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "DeleteAuthorityMember");
		rTask.addParams("user_session", userSession);
		rTask.addParams("reg_id", regId);
		rTask.addParams("landlord_id", landlordId);
		int protocolCode = 1303;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestEditMember(String regId, String userSession,
                                  String landlordId, String regionId, String userPhone, String userRealName,
								  String userJob, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "EditBuildingAuthorityMember");
		rTask.addParams("reg_id", regId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("landlord_id", landlordId);
		rTask.addParams("region_id", regionId);
		rTask.addParams("user_phone", userPhone);
		rTask.addParams("user_real_name", userRealName);
		rTask.addParams("user_job", userJob);
		int protocolCode = 1304;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * landlordId is sent under user_id, the key the user withdrawal call fills with a user id.
	 */
	public void requestLandlordGetCash(String landlordId, String userSession,
			String bankId, String getCash, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "LandlordAddWithdrawalInfo");
		rTask.addParams("user_id", landlordId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("bank_id", bankId);
		rTask.addParams("withdrawal_money", getCash);
		int protocolCode = 1305;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestGoodsCate(String supplierId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "GetGoodsCate");
		rTask.addParams("supplier_id", supplierId);
		int protocolCode = 2200;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestOrderDetail(String orderId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "GetOrderDetail");
		rTask.addParams("order_id", orderId);
		int protocolCode = 2201;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestGoodsDetail(String goodsId, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "GetGoodsDetail");
		rTask.addParams("goods_id", goodsId);
		int protocolCode = 2202;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * refundContent goes under refund_reason_content, alongside refund_reason and refund_money.
	 */
	public void requestApplyRefund(String userId, String orderId,
			String bankId, String refundMoney, String refundReason,
			String refundContent, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "ApplyRefund");
		rTask.addParams("user_id", userId);
		rTask.addParams("order_id", orderId);
		rTask.addParams("bank_id", bankId);
		rTask.addParams("refund_money", refundMoney);
		rTask.addParams("refund_reason", refundReason);
		rTask.addParams("refund_reason_content", refundContent);
		int protocolCode = 2204;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestCollectGoods(String userId, String userSession,
                                    String pageIndex, String pageSize,  boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "GetGoodsCollectionlist");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("pageindex", pageIndex);
		rTask.addParams("pagesize", pageSize);
		int protocolCode = 3200;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * The goods add, exit and check calls share the keys user_id, user_session and goods_id.
	 */
	public void requestAddGoodsCollect(String userId, String userSession,
			String goodsId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "AddGoodsCollection");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("goods_id", goodsId);
		int protocolCode = 3201;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestExitGoodsCollect(String userId, String userSession,
			String goodsId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "ExitCollectionGoods");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("goods_id", goodsId);
		int protocolCode = 3202;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestIsGoodsCollect(String userId, String userSession,
			String goodsId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "IsCollectionGoods");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("goods_id", goodsId);
		int protocolCode = 3203;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * isDefault is a caller-formatted string under is_default. requestEditAddress adds address_id
	 * to the same fields.
	 */
	public void requestAddAddress(String userId, String address,
                                  String name, String mobile, String isDefault,
			                      String userSession, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "AddAddress");
		rTask.addParams("user_id", userId);
		rTask.addParams("address", address);
		rTask.addParams("name", name);
		rTask.addParams("mobile", mobile);
		rTask.addParams("is_default", isDefault);
		rTask.addParams("user_session", userSession);
		int protocolCode = 4200;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestAddressList(String userId, String userSession,
			boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "AddressList");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		int protocolCode = 4201;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestDefaultAddress(String userId, String addressId,
			String userSession, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "SetDefaultAddress");
		rTask.addParams("user_id", userId);
		rTask.addParams("address_id", addressId);
		rTask.addParams("user_session", userSession);
		int protocolCode = 4202;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestDeleteAddress(String userId, String addressId,
			String userSession, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "DeleteAddress");
		rTask.addParams("user_id", userId);
		rTask.addParams("address_id", addressId);
		rTask.addParams("user_session", userSession);
		int protocolCode = 4203;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestEditAddress(String userId, String addressId,
                                   String address, String name, String mobile, String isDefault,
			                       String userSession, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "EditAddress");
		rTask.addParams("user_id", userId);
		rTask.addParams("address_id", addressId);
		rTask.addParams("address", address);
		rTask.addParams("name", name);
		rTask.addParams("mobile", mobile);
		rTask.addParams("is_default", isDefault);
		rTask.addParams("user_session", userSession);
		int protocolCode = 4204;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * quantity and card_id are strings passed as given, with no numeric check.
	 */
	public void requestAddCart(String regionId, String userId,
                               String goodsId, String quantity, String supplierId, String cardId,
			                   String userSession, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "AddCartGoods");
		rTask.addParams("region_id", regionId);
		rTask.addParams("user_id", userId);
		rTask.addParams("goods_id", goodsId);
		rTask.addParams("quantity", quantity);
		rTask.addParams("supplier_id", supplierId);
		rTask.addParams("card_id", cardId);
		rTask.addParams("user_session", userSession);
		int protocolCode = 5200;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestCancelPay(String userId, String goodsId,
			String userSession, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "CancelCartUnpayOrder");
		rTask.addParams("user_id", userId);
		rTask.addParams("goods_id", goodsId);
		rTask.addParams("user_session", userSession);
		int protocolCode = 5201;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * The new quantity is sent as given for the order_id.
	 */
	public void requestUpdateNum(String userId, String orderId,
			String quantity, String userSession, boolean isShow,
			NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "UpdateCartOrderQuantity");
		rTask.addParams("user_id", userId);
		rTask.addParams("order_id", orderId);
		rTask.addParams("quantity", quantity);
		rTask.addParams("user_session", userSession);
		int protocolCode = 5202;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestCartList(String userId, String userSession,
			String supplierId, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "CartOrderList");
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		rTask.addParams("supplier_id", supplierId);
		int protocolCode = 5203;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * remark is always added, even when it is empty.
	 */
	public void requestCartSettle(String userId, String supplierId,
                                  String cardId, String addressId, String remark,
			                      String userSession, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "CartGoodsCheck");
		rTask.addParams("user_id", userId);
		rTask.addParams("supplier_id", supplierId);
		rTask.addParams("card_id", cardId);
		rTask.addParams("address_id", addressId);
		rTask.addParams("remark", remark);
		rTask.addParams("user_session", userSession);
		int protocolCode = 5204;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	public void requestOrderFee(String supplierId, String userId,
			String userSession, boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "GetOrderOriginFee");
		rTask.addParams("supplier_id", supplierId);
		rTask.addParams("user_id", userId);
		rTask.addParams("user_session", userSession);
		int protocolCode = 5205;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Only act is set here; the app version added by sendRequest is sent with it, as with every
	 * call.
	 */
	public void requestUpdateVersion(boolean isShow, NetworkResultListener l) {
		RequestTask rTask = new RequestTask();
		rTask.setUrl(SERVER_HOST);
		rTask.addParams("act", "checkAppUpdate");
		int protocolCode = 5206;
		sendRequest(rTask, protocolCode, isShow, l);
	}

	/**
	 * Every builder above ends here, so a param added in this method reaches all requests. For
	 * multipart tasks these params go through addParams, while the builder's own fields stay in
	 * UploadFormat items.
	 */
	@Override
	public void sendRequest(RequestTask requestTask, int protocolCode,
			boolean isShow, NetworkResultListener l) {
		// The parser is set on each task from the shared field, so all tasks from one instance use
		// the same ResponseParseFactory.
		requestTask.setResponseParser(parse);
		// Added to every call. The builders that already add from=Android get it a second time.
		requestTask.addParams("from", "Android");
		// The version name is read through the application context on every call.
		requestTask.addParams("version", String.valueOf(DeviceUtil
				.getVersionName(LyhApplication.getInstance()
						.getApplicationContext())));
		// Computed after from and version are added, from what getmParams returns at this point. A
		// param added after this line would not be part of the signing input.
		requestTask.addParams("sign",
				MUtil.collecion(requestTask.getmParams()));

		// Hands the task, protocol code, flag and listener to RequestManager unchanged for
		// dispatch.
		super.sendRequest(requestTask, protocolCode, isShow, l);
	}

}
