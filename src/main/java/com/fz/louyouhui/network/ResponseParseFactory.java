/*
 * Picks a response class from the command id of a finished request, has that object parse the raw
 * reply bytes, and returns it tagged with the same id. Control runs through the single method
 * parseResponse. It reads the id from the RequestTask, and a switch creates one JsonResponse
 * subclass. Each branch then calls parseBody(buffer, task) and setCmdId(id), in that order. Many
 * ids share one class, so the command id stored on the result is what tells them apart. No fields
 * are held: every call builds a fresh object, and an id with no case yields null instead of a
 * parsed response.
 */
package com.fz.louyouhui.network;

import com.fz.louyouhui.assigner.parser.IResponseParser;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.assigner.request.RequestTask;
import com.fz.louyouhui.response.AcceptRegResponse;
import com.fz.louyouhui.response.ActApplyResponse;
import com.fz.louyouhui.response.ActDetailResponse;
import com.fz.louyouhui.response.ActListResponse;
import com.fz.louyouhui.response.ActOrderResponse;
import com.fz.louyouhui.response.ActTypeResponse;
import com.fz.louyouhui.response.AddWinResponse;
import com.fz.louyouhui.response.AdsListResponse;
import com.fz.louyouhui.response.AlterAgeResponse;
import com.fz.louyouhui.response.AlterAvatarResponse;
import com.fz.louyouhui.response.AlterCompanyResponse;
import com.fz.louyouhui.response.AlterNickResponse;
import com.fz.louyouhui.response.AlterPwdResponse;
import com.fz.louyouhui.response.CheckActRegResponse;
import com.fz.louyouhui.response.CheckRegisterResponse;
import com.fz.louyouhui.response.CollectActResponse;
import com.fz.louyouhui.response.CommentNumResponse;
import com.fz.louyouhui.response.CommuMyActResponse;
import com.fz.louyouhui.response.CommuMyMsgResponse;
import com.fz.louyouhui.response.CustomActListResponse;
import com.fz.louyouhui.response.CustomTopicResponse;
import com.fz.louyouhui.response.FindCodeResponse;
import com.fz.louyouhui.response.FindNewPwdResponse;
import com.fz.louyouhui.response.GameInfoResponse;
import com.fz.louyouhui.response.GetCityResponse;
import com.fz.louyouhui.response.GetLandlordResponse;
import com.fz.louyouhui.response.GetProvinceResponse;
import com.fz.louyouhui.response.GetScopeResponse;
import com.fz.louyouhui.response.InterestActResponse;
import com.fz.louyouhui.response.IsCollectResponse;
import com.fz.louyouhui.response.IsLandlordResponse;
import com.fz.louyouhui.response.IsRegResponse;
import com.fz.louyouhui.response.IsThirdBindResponse;
import com.fz.louyouhui.response.JsonResponse;
import com.fz.louyouhui.response.LApplyStatusResponse;
import com.fz.louyouhui.response.LandlordAuthResponse;
import com.fz.louyouhui.response.LandlordProcolResponse;
import com.fz.louyouhui.response.LandlordSignResponse;
import com.fz.louyouhui.response.LandlordStatusResponse;
import com.fz.louyouhui.response.MsgDetailResponse;
import com.fz.louyouhui.response.MsgListResponse;
import com.fz.louyouhui.response.MsgTypeResponse;
import com.fz.louyouhui.response.NoticeListResponse;
import com.fz.louyouhui.response.PublishActResponse;
import com.fz.louyouhui.response.PublishMsgResponse;
import com.fz.louyouhui.response.RegDetailResponse;
import com.fz.louyouhui.response.RegionScopeResponse;
import com.fz.louyouhui.response.SearchKeysResponse;
import com.fz.louyouhui.response.SubmitOpinoinResponse;
import com.fz.louyouhui.response.SupplierInfoResponse;
import com.fz.louyouhui.response.SupplierListResponse;
import com.fz.louyouhui.response.SupplierTypeResponse;
import com.fz.louyouhui.response.UserInfoResponse;
import com.fz.louyouhui.response.UserLoginResponse;
import com.fz.louyouhui.response.UserRegisterResponse;
import com.fz.louyouhui.response.VersionResponse;
import com.fz.louyouhui.response.VertifyCodeResponse;
import com.fz.louyouhui.response.VertifyResultResponse;
import com.fz.louyouhui.response.VertifyTicketResponse;
import com.fz.louyouhui.response.WinRecordResponse;
import com.fz.louyouhui.response.WonderfulMsgResponse;
import com.fz.louyouhui.response.response2.AddBankResponse;
import com.fz.louyouhui.response.response2.AddressListResponse;
import com.fz.louyouhui.response.response2.AlipayPayResponse;
import com.fz.louyouhui.response.response2.BalanceDetailResponse;
import com.fz.louyouhui.response.response2.BankTypeResponse;
import com.fz.louyouhui.response.response2.CartListResponse;
import com.fz.louyouhui.response.response2.CheapOrderResponse;
import com.fz.louyouhui.response.response2.CollectGoodsResponse;
import com.fz.louyouhui.response.response2.CollectShopResponse;
import com.fz.louyouhui.response.response2.GetBankResponse;
import com.fz.louyouhui.response.response2.GetCashRespnonse;
import com.fz.louyouhui.response.response2.GetCouponResponse;
import com.fz.louyouhui.response.response2.GoodsCateResponse;
import com.fz.louyouhui.response.response2.GoodsDetailResponse;
import com.fz.louyouhui.response.response2.GoodsTypeResponse;
import com.fz.louyouhui.response.response2.IsCollectShopResponse;
import com.fz.louyouhui.response.response2.LimitDiscountResponse;
import com.fz.louyouhui.response.response2.MyCouponResponse;
import com.fz.louyouhui.response.response2.MyOrderResponse;
import com.fz.louyouhui.response.response2.MyWalletResponse;
import com.fz.louyouhui.response.response2.OrderDetailResponse;
import com.fz.louyouhui.response.response2.OrderFeeResponse;
import com.fz.louyouhui.response.response2.ShopDetailResponse;
import com.fz.louyouhui.response.response2.ShopListResponse;
import com.fz.louyouhui.response.response2.SpecialShopResponse;
import com.fz.louyouhui.response.response2.WeixinPayResponse;
import com.fz.louyouhui.response.response3.IsDistributionResponse;
import com.fz.louyouhui.response.response3.JobListResponse;
import com.fz.louyouhui.response.response3.LandlordSummaryResponse;
import com.fz.louyouhui.response.response3.LwhOrderResponse;
import com.fz.louyouhui.response.response3.MemberListResponse;
import com.fz.louyouhui.response.response3.ShopCooperResponse;

/**
 * Implements IResponseParser without any fields. One instance can serve any number of calls,
 * because each call creates its own response object and nothing is kept from one call to the next.
 */
public class ResponseParseFactory implements IResponseParser {

	/**
	 * Turns the bytes of one request's reply into a typed response chosen by task.getCmdId(). The
	 * task itself is passed into parseBody too, so the chosen class can read the request it is
	 * answering while it parses. A null task throws NullPointerException at getCmdId before any
	 * branch runs. The result is null when the id matches no case label.
	 */
	@Override
	public Response parseResponse(byte[] buffer, RequestTask task) {
		// Declared as JsonResponse so every branch can call parseBody and setCmdId through one
		// variable. It is still returned through the wider Response type the interface requires.
		// It stays null unless some case assigns it.
		JsonResponse response = null;
		// Read only once. The same value drives the switch and is written onto the result, so the
		// id stored on a returned object always equals the label that selected its class.
		int id = task.getCmdId();
		// Ids come in blocks by thousands, from 1xxx through 9xxx, with gaps inside each block,
		// and only the listed values are handled. Java matches a switch on the value, so the order
		// of the cases does not change which branch runs.
		switch (id) {
		// Every branch follows the same pattern: construct, parseBody, then setCmdId. Because the
		// id is set after parsing, whatever the parse step does, the object leaves this method
		// carrying the task's command id.
		case 1000:
			response = new AdsListResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 1001:
			response = new CustomTopicResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 1002:
			response = new NoticeListResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 1003:
			response = new InterestActResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 1004:
			response = new WonderfulMsgResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// Same class as 1003. Two ids build InterestActResponse here, and only the command id
		// assigned afterwards shows which of the two requests the result answers.
		case 1005:
			response = new InterestActResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 1010:
			response = new LandlordSignResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 1011:
			response = new LandlordProcolResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// ActListResponse is also built for 2001, 2004, 4010 and 4020. Code that receives list
		// results for several of these ids has to branch on the command id stored on the object,
		// not on its class.
		case 1012:
			response = new ActListResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// Ids 1200 to 1206 and 1300 to 1304 use classes from the response3 package. The 1305 case
		// uses one from response2.
		case 1200:
			response = new LwhOrderResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 1201:
			response = new ShopCooperResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 1203:
			response = new LandlordSummaryResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// Ids 1204, 1205 and 1206, and later 1302, 1303 and 1304, all build
		// IsDistributionResponse. For example, a task with id 1205 creates an
		// IsDistributionResponse, parses the buffer into it, stores 1205 on it and returns it. A
		// task with id 1302 gets the same class tagged 1302.
		case 1204:
			response = new IsDistributionResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 1205:
			response = new IsDistributionResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 1206:
			response = new IsDistributionResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 1300:
			response = new MemberListResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 1301:
			response = new JobListResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 1302:
			response = new IsDistributionResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 1303:
			response = new IsDistributionResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 1304:
			response = new IsDistributionResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// GetCashRespnonse is also chosen for 6101, so these two ids yield objects of the same
		// class that differ only in their stored command id.
		case 1305:
			response = new GetCashRespnonse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// The 2xxx block starts here. Ids 2000 to 2108 mostly use classes from the main response
		// package. Ids 2200 to 2204 use response2 classes.
		case 2000:
			response = new ActTypeResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2001:
			response = new ActListResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2002:
			response = new PublishActResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2003:
			response = new CustomActListResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2004:
			response = new ActListResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2005:
			response = new ActDetailResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// CollectActResponse serves both 2006 and 2008.
		case 2006:
			response = new CollectActResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2007:
			// IsCollectResponse is the class shared most widely in this switch. It is built for
			// 2007, 2030, 2101, 2103, 2104, 2106, 2107, 2108, 3007, 4030, 6109, 6200, 7102, 7105,
			// 8040, 9001 and 9002. Changing how it parses affects every one of those replies at
			// once.
			response = new IsCollectResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2008:
			response = new CollectActResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2010:
			response = new VertifyTicketResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2020:
			response = new VertifyResultResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2030:
			response = new IsCollectResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// Stacked labels: 2040 has no statements of its own and falls through to 3010, so both ids
		// run this branch. UserInfoResponse is also chosen by 5009, 7010 and 8020 in separate
		// branches with identical bodies.
		case 2040:
		case 3010:
			response = new UserInfoResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2100:
			response = new ActApplyResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2101:
			response = new IsCollectResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// CommuMyActResponse is built again for 6010 further down.
		case 2102:
			response = new CommuMyActResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2103:
			response = new IsCollectResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2104:
			response = new IsCollectResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2105:
			// 2105 is the only id that maps to IsRegResponse.
			response = new IsRegResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2106:
			response = new IsCollectResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2107:
			response = new IsCollectResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2108:
			response = new IsCollectResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2200:
			response = new GoodsCateResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2201:
			response = new OrderDetailResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 2202:
			response = new GoodsDetailResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// Another pair of stacked labels. 2204 falls through to 3200, and both produce a
		// CollectGoodsResponse tagged with whichever of the two ids matched.
		case 2204:
		case 3200:
			response = new CollectGoodsResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 3000:
			response = new MsgTypeResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 3001:
			response = new PublishMsgResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// MsgListResponse is shared by 3002, 3003, 3005 and 3006, while 3004 in between uses
		// MsgDetailResponse.
		case 3002:
			response = new MsgListResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 3003:
			response = new MsgListResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 3004:
			response = new MsgDetailResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 3005:
			response = new MsgListResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 3006:
			response = new MsgListResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 3007:
			response = new IsCollectResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// LandlordStatusResponse is built for both 3020 and 3050. The 3040 case between them uses
		// LandlordAuthResponse.
		case 3020:
			response = new LandlordStatusResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 3040:
			response = new LandlordAuthResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 3050:
			response = new LandlordStatusResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// IsCollectShopResponse is shared by 3060, 3201, 3202, 3203, 4106, 4107, 4108, 4200, 4202,
		// 4203, 4204, 5100, 5101, 5200, 5201, 6106 and 6108. Like IsCollectResponse, a change to
		// its parsing reaches all of them.
		case 3060:
			response = new IsCollectShopResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 3100:
			response = new WinRecordResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// AddWinResponse handles 3101, 3103 and 3104, with GameInfoResponse at 3102 in between.
		case 3101:
			response = new AddWinResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 3102:
			response = new GameInfoResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 3103:
			response = new AddWinResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 3104:
			response = new AddWinResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// AcceptRegResponse is chosen for 3105, 3107 and later 5030.
		case 3105:
			response = new AcceptRegResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 3106:
			response = new GetScopeResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 3107:
			response = new AcceptRegResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 3201:
			response = new IsCollectShopResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 3202:
			response = new IsCollectShopResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 3203:
			response = new IsCollectShopResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// 4010 and 4020 both produce ActListResponse, the same class as 1012, 2001 and 2004.
		case 4010:
			response = new ActListResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 4020:
			response = new ActListResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 4030:
			response = new IsCollectResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// Ids 4100 to 4109 and 4200 to 4204 use classes from the response2 package.
		case 4100:
			response = new GoodsTypeResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 4101:
			response = new ShopListResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 4102:
			response = new LimitDiscountResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 4103:
			response = new SpecialShopResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 4104:
			response = new ShopDetailResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 4105:
			response = new GetCouponResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 4106:
			response = new IsCollectShopResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 4107:
			response = new IsCollectShopResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 4108:
			response = new IsCollectShopResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 4109:
			response = new CheapOrderResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 4200:
			response = new IsCollectShopResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 4201:
			response = new AddressListResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 4202:
			response = new IsCollectShopResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 4203:
			response = new IsCollectShopResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 4204:
			response = new IsCollectShopResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// The 5xxx block mixes classes from the main response package with response2 classes for
		// ids 5060 to 5205. 5206 returns to the main package.
		case 5000:
			response = new UserLoginResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5001:
			response = new UserRegisterResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5002:
			response = new AlterPwdResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5003:
			response = new CheckRegisterResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5004:
			response = new VertifyCodeResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5005:
			response = new FindCodeResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5006:
			response = new FindNewPwdResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5008:
			response = new IsLandlordResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// 5009 is one more id mapped to UserInfoResponse.
		case 5009:
			response = new UserInfoResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5010:
			response = new CheckActRegResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5020:
			response = new RegDetailResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5030:
			response = new AcceptRegResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5060:
			response = new CollectShopResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5070:
			response = new MyCouponResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5080:
			response = new MyOrderResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5090:
			response = new MyWalletResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5100:
			response = new IsCollectShopResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5101:
			response = new IsCollectShopResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5200:
			response = new IsCollectShopResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5201:
			response = new IsCollectShopResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// 5203 is listed before 5202 and falls through to it. Both build CartListResponse, and
		// label order has no effect on matching.
		case 5203:
		case 5202:
			response = new CartListResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5204:
			response = new ActOrderResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5205:
			response = new OrderFeeResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 5206:
			response = new VersionResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 6001:
			response = new SubmitOpinoinResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 6010:
			response = new CommuMyActResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 6020:
			response = new CommuMyMsgResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// Ids 6100 to 6108 mostly use response2 classes, while 6109 at the end uses
		// IsCollectResponse from the main package.
		case 6100:
			response = new BalanceDetailResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 6101:
			response = new GetCashRespnonse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// AlipayPayResponse is chosen for 6102 and 7101. WeixinPayResponse is chosen for 6103 and
		// 7100, so the two pairs appear in opposite order across the 6xxx and 7xxx blocks.
		case 6102:
			response = new AlipayPayResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 6103:
			response = new WeixinPayResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 6104:
			response = new BankTypeResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 6105:
			response = new AddBankResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 6106:
			response = new IsCollectShopResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// MyCouponResponse serves both 6107 and 5070.
		case 6107:
			response = new MyCouponResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 6108:
			response = new IsCollectShopResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 6109:
			response = new IsCollectResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;

		case 6200:
			response = new IsCollectResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 6201:
			response = new SearchKeysResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 7000:
			response = new AlterAvatarResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 7001:
			response = new AlterNickResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// AlterAgeResponse is built for both 7002 and 7003.
		case 7002:
			response = new AlterAgeResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 7003:
			response = new AlterAgeResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 7004:
			response = new AlterCompanyResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 7010:
			response = new UserInfoResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 7100:
			response = new WeixinPayResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 7101:
			response = new AlipayPayResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 7102:
			response = new IsCollectResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 7103:
			response = new GetBankResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// UserRegisterResponse is also chosen for 5001, so results from these two ids share a
		// class.
		case 7104:
			response = new UserRegisterResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;

		case 7105:
			response = new IsCollectResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 7200:
			response = new RegionScopeResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 7201:
			response = new LApplyStatusResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// SubmitOpinoinResponse serves both 8000 and 6001.
		case 8000:
			response = new SubmitOpinoinResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 8001:
			response = new GetProvinceResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 8002:
			response = new GetCityResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 8003:
			response = new GetLandlordResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// VertifyCodeResponse serves both 8010 and 5004.
		case 8010:
			response = new VertifyCodeResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 8020:
			response = new UserInfoResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 8030:
			response = new CommentNumResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 8040:
			response = new IsCollectResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 9000:
			response = new IsThirdBindResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 9001:
			response = new IsCollectResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 9002:
			response = new IsCollectResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// Ids 9010 to 9050 pair up on two classes. SupplierListResponse is built for 9020 and
		// 9040, and SupplierInfoResponse for 9030 and 9050.
		case 9010:
			response = new SupplierTypeResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 9020:
			response = new SupplierListResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 9030:
			response = new SupplierInfoResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 9040:
			response = new SupplierListResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		case 9050:
			response = new SupplierInfoResponse();
			response.parseBody(buffer, task);
			response.setCmdId(id);
			break;
		// Any id without a label, such as 1006, 2203 or a negative value, skips construction and
		// parsing entirely. The buffer is never read, and response stays null.
		default:
			break;
		}
		// Either an object already filled by parseBody and tagged with the task's id, or null for
		// an unlisted id. Callers have to check for null before using the result.
		return response;
	}

}
