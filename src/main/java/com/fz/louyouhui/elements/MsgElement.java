/*
 * Holds one information post together with its images and comments. parseJson maps the server's
 * keys onto fields whose names often differ from them. It then fills the informationimg and
 * commentlist collections by handing each array object to MsgImgElement or CommentMsg parseJson.
 * equals and hashCode look only at msgId, so two posts with the same info_id count as one in
 * hash-based collections, whatever their other fields or lists hold. Parsing never touches the two
 * bitmap fields.
 */
package com.fz.louyouhui.elements;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgElement extends BaseElement 
{
	
	/**
	 * The list is public and also exposed through a getter and setter, so code may change or
	 * replace it directly. parseJson appends to whichever list is in place.
	 */
	public ArrayList<MsgImgElement> informationimg = new ArrayList<MsgImgElement>();
	public ArrayList<CommentMsg> commentlist = new ArrayList<CommentMsg>();
	/**
	 * Neither drawable nor drawable2 is filled by parseJson; both stay null until assigned from
	 * outside.
	 */
	public Bitmap drawable;
	public Bitmap drawable2;
	
	
	
	public ArrayList<MsgImgElement> getInformationimg() {
		return informationimg;
	}
	public void setInformationimg(ArrayList<MsgImgElement> informationimg) {
		this.informationimg = informationimg;
	}
	public ArrayList<CommentMsg> getCommentlist() {
		return commentlist;
	}
	public void setCommentlist(ArrayList<CommentMsg> commentlist) {
		this.commentlist = commentlist;
	}
	/**
	 * 资讯编号
	 */
	private String msgId;
	/**
	 * 资讯标题
	 */
	private String msgTitle;
	/**
	 * 资讯类型ID
	 */
	private String msgTypeId;
	/**
	 * 资讯内容
	 */
	private String msgContent;
	
	/**
	 * 创建用户
	 */
	private String msgCreateUser;
	/**
	 * 创建时间
	 */
	private String msgCreateDate;
	/**
	 * 是否删除
	 */
	private String msgIsDel;
	/**
	 * 删除用户
	 */
	private String msgDelUser;
	/**
	 * 删除原因
	 */
	private String msgDelReason;
	/**
	 * 创建资讯用户Longitude
	 */
	private String userLng;
	/**
	 * 创建资讯用户Latitude
	 */
	private String userLat;
	/**
	 * 区域ID
	 */
	private String landlordId;
	/**
	 * 是否为精华
	 */
	private String msgIsGood;
	/**
	 * 用户名称
	 */
	private String msgUserName;
	
	/**
	 * 评论条数
	 */
	private String msgCommentNum;
	
	/**
	 * 是否是房东
	 */
	private String msgIs_landlord;
	
	/**
	 * 发表昵称
	 */
	private String userNickName;
	
	/**
	 * 发表地址
	 */
	private String msgCreateAddr;
	/**
	 * 类别名称
	 */
	private String msgTypeName;
	
	/**
	 * 是否房东
	 */
	private String msgIsLandlord;
	/**
	 * 用户头像
	 */
	private String userAvatar;
	
	/**
	 * 是否类别输入
	 */
	private String typeInput;
	/**
	 * Filled from the info_browse key and, like the other counts, kept as a string.
	 */
	private String msgBrowseNum;
	
	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgTypeId() {
		return msgTypeId;
	}

	public void setMsgTypeId(String msgTypeId) {
		this.msgTypeId = msgTypeId;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgCreateUser() {
		return msgCreateUser;
	}

	public void setMsgCreateUser(String msgCreateUser) {
		this.msgCreateUser = msgCreateUser;
	}

	public String getMsgCreateDate() {
		return msgCreateDate;
	}

	public void setMsgCreateDate(String msgCreateDate) {
		this.msgCreateDate = msgCreateDate;
	}
	
	public String getMsgIsDel() {
		return msgIsDel;
	}
	
	public void setMsgIsDel(String msgIsDel) {
		this.msgIsDel = msgIsDel;
	}
	
	public String getMsgDelUser() {
		return msgDelUser;
	}
	
	public void setMsgDelUser(String msgDelUser) {
		this.msgDelUser = msgDelUser;
	}
	
	public String getMsgDelReason() {
		return msgDelReason;
	}
	
	public void setMsgDelReason(String msgDelReason) {
		this.msgDelReason = msgDelReason;
	}
	
	public String getUserLng() {
		return userLng;
	}
	
	public void setUserLng(String userLng) {
		this.userLng = userLng;
	}
	
	public String getUserLat() {
		return userLat;
	}
	
	public void setUserLat(String userLat) {
		this.userLat = userLat;
	}
	
	public String getLandlordId() {
		return landlordId;
	}
	
	public void setLandlordId(String landlordId) {
		this.landlordId = landlordId;
	}
	
	public String getMsgIsGood() {
		return msgIsGood;
	}

	public void setMsgIsGood(String msgIsGood) {
		this.msgIsGood = msgIsGood;
	}

	public String getMsgUserName() {
		return msgUserName;
	}
	
	public void setMsgUserName(String msgUserName) {
		this.msgUserName = msgUserName;
	}
	
	public String getMsgCommentNum() {
		return msgCommentNum;
	}
	
	public void setMsgCommentNum(String msgCommentNum) {
		this.msgCommentNum = msgCommentNum;
	}
	
	public String getMsgIs_landlord() {
		return msgIs_landlord;
	}
	
	public void setMsgIs_landlord(String msgIs_landlord) {
		this.msgIs_landlord = msgIs_landlord;
	}
	
	public String getUserNickName() {
		return userNickName;
	}
	
	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}
	
	public String getMsgCreateAddr() {
		return msgCreateAddr;
	}
	
	public void setMsgCreateAddr(String msgCreateAddr) {
		this.msgCreateAddr = msgCreateAddr;
	}
	
	public String getMsgTypeName() {
		return msgTypeName;
	}
	
	public void setMsgTypeName(String msgTypeName) {
		this.msgTypeName = msgTypeName;
	}
	
	public String getMsgIsLandlord() {
		return msgIsLandlord;
	}
	
	public void setMsgIsLandlord(String msgIsLandlord) {
		this.msgIsLandlord = msgIsLandlord;
	}
	
	public String getUserAvatar() {
		return userAvatar;
	}
	
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getTypeInput() {
		return typeInput;
	}

	public void setTypeInput(String typeInput) {
		this.typeInput = typeInput;
	}
	
	public String getMsgBrowseNum() {
		return msgBrowseNum;
	}

	public void setMsgBrowseNum(String msgBrowseNum) {
		this.msgBrowseNum = msgBrowseNum;
	}

	@Override
	public void parseJson(JSONObject jsonObj) throws Exception 
	{
		if(jsonObj != null)
		{
			// JSON keys differ from field names here: info_id feeds msgId, region_id feeds
			// landlordId, and user_picture feeds userAvatar. Renaming a field does not change the
			// key that is read.
			msgId = jsonObj.optString("info_id", "");
			msgTitle = jsonObj.optString("info_title", "");
			msgTypeId = jsonObj.optString("type_id", "");
			msgContent = jsonObj.optString("info_content", "");
			msgCreateUser = jsonObj.optString("create_user", "");
			msgCreateDate = jsonObj.optString("create_date", "");
			msgIsDel = jsonObj.optString("is_del", "");
			msgDelUser = jsonObj.optString("del_user", "");
			msgDelReason = jsonObj.optString("del_reason", "");
			// The Longitude and Latitude keys are capitalised in the input, unlike the lowercase
			// keys around them.
			userLng = jsonObj.optString("Longitude", "") ;
			userLat = jsonObj.optString("Latitude", "");
			landlordId = jsonObj.optString("region_id", "");
			msgIsGood = jsonObj.optString("is_good", "");
			msgUserName = jsonObj.optString("user_name", "");
			msgCommentNum = jsonObj.optString("comment_count", "");
			msgIs_landlord = jsonObj.optString("is_landlord", "");
			userNickName = jsonObj.optString("user_nickname", "");
			msgCreateAddr = jsonObj.optString("create_address", "");
			msgTypeName = jsonObj.optString("type_name", "");
			// Reads the key islandlord, which is separate from the is_landlord key stored in
			// msgIs_landlord, so the two fields can hold different values.
			msgIsLandlord = jsonObj.optString("islandlord", "");
			userAvatar = jsonObj.optString("user_picture", "");
			typeInput = jsonObj.optString("type_input", "");
			msgBrowseNum = jsonObj.optString("info_browse", "");
			
			// A missing or non-array informationimg leaves the image list as it was. Each element
			// must be a JSON object; otherwise the cast throws and parseJson stops, keeping the
			// images already added.
			JSONArray  jsonArr = jsonObj.optJSONArray("informationimg");
			if (null != jsonArr)
			{
				for(int i =0;i<jsonArr.length();i++)
				{
					JSONObject  obj = (JSONObject) jsonArr.get(i);
					MsgImgElement el = new MsgImgElement();
					el.parseJson(obj);
					informationimg.add(el);
				}
			}
			
			// Comments are parsed only after images, so a bad comment entry still leaves the
			// images filled. Both lists are appended to, so a second call with the same input
			// repeats their entries.
			JSONArray  jsonArr1 = jsonObj.optJSONArray("commentlist");
			if (null != jsonArr1)
			{
				for(int i =0;i<jsonArr1.length();i++)
				{
					JSONObject  obj = (JSONObject) jsonArr1.get(i);
					CommentMsg el = new CommentMsg();
					el.parseJson(obj);
					commentlist.add(el);
				}
			}
			
			
			
		}
	}
	
	/**
	 * The hash uses msgId alone so that it agrees with equals. A null msgId gives 31 * 1 + 0 = 31.
	 * Otherwise the result is 31 + msgId.hashCode(), so msgId "1" gives 31 + 49 = 80.
	 */
	@Override  
    public int hashCode() {  
       final int prime = 31;  
   	    int result = 1;  
   	    result = prime * result + ((null == msgId) ? 0 : msgId.hashCode());  
        return result;  
     }  
       
     /**
      * Equality needs the exact same class and an equal msgId, and two null ids count as equal.
      * Comments, images and all other fields are ignored. Changing msgId after the element is put
      * in a HashSet or HashMap leaves it filed under the old hash.
      */
     @Override  
     public boolean equals(Object obj) {  
   	    if (this == obj)    return true;  
        if (obj == null)    return false;  
        if (getClass() != obj.getClass())   return false;  
        MsgElement other = (MsgElement) obj;  
        if (msgId == null) {  
     	   if (other.msgId != null) return false;  
   	        } else if (!msgId.equals(other.msgId))  
            return false;  
         return true;  
     }
}
