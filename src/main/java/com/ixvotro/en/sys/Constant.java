/*
 * Holds the app's shared string constants: preference and intent-extra keys, a broadcast action,
 * and server endpoint URLs. The nested API class builds every endpoint by joining one of two base
 * URLs with a path. Endpoints that end in "?token=" expect the caller to append the token, as
 * TwoFragment does by joining BID_LIST with the token read from preferences.
 */
package com.ixvotro.en.sys;

public class Constant {

	public static final boolean DEBUG = true;
	public static final String INFORMATION = "Information";
	/**
	 * Preference key for the auto-login setting. TwoFragment writes "NO" under it when the server
	 * answers 1003.
	 */
	public static final String  AUTOLOGIN = "autologin";
	/**
	 * Preference key under which the token is stored. Its value is appended to the endpoints that
	 * end in "?token=".
	 */
	public static final String TOKEN = "token";
	/**
	 * Intent-extra key that TwoFragment uses to pass a bid's id to the details screen.
	 */
	public static final String BID_ID = "bid_id";
	public static final String ID = "id";
	/**
	 * Every field is computed once, when the class initializes, by string concatenation. For
	 * example, BID_LIST becomes URL_BASE followed by "BidBase/GetPhoneBidList?token=".
	 */
	public static class API {

		public static final String URL_BASE = "https://api.qy.freightapp.example/api/";
	    /**
	     * Second base URL, used only by URL_SEND_YZM, URL_CHECK_YZM and URL_UPDATE_PASSWORD. Every
	     * other endpoint here builds on URL_BASE.
	     */
	    public static final String URL_BASE1 = "https://api.wl.freightapp.example/Logistics/api/";
		public static final String LOGIN_URL = URL_BASE+"Account/Login/";
	    public static final String URL_SEND_YZM = URL_BASE1+"Account/sendYzmToPhone";
	    public static final String URL_CHECK_YZM = URL_BASE1+"Account/checkYzm";
	    public static final String URL_UPDATE_PASSWORD = URL_BASE1+"Account/updatePassword";
		public static final String LOGIN_NOTICE_LIST = URL_BASE+"BidBase/noticeList";
	    /**
	     * Unlike LOGIN_URL, this variant ends in "?token=", so the caller must append the token.
	     */
	    public static final String LOGIN_URL1 = URL_BASE+"Account/Login?token=";
	    public static final String LOGOUT_URL = URL_BASE+"Account/PhoneLoginOut";
	    public static final String ADD_NEW_ORDER = URL_BASE+"BidBase/addbidbase?token=";
	    public static final String URL_SEARCH = URL_BASE+"BidBase/BidQuery?token=";
	    public static final String SENDYZM_URL = URL_BASE+"Account/SendYzmToPhone";
	    public static final String BID_DETAIL = URL_BASE + "BidBase/GetPhoneBidInfo?token=";
	    public static final String BID_DETAIL_INFO = URL_BASE + "BidBase/GetBidInfo?token=";
	    /**
	     * TwoFragment posts form parameters to this URL after appending the stored token.
	     */
	    public static final String BID_LIST = URL_BASE + "BidBase/GetPhoneBidList?token=";
	    public static final String CHOOSE_BIAO = URL_BASE + "BidPrice/ChoiceBidPrice?token=";
		public static final String COMPANY_LIST = URL_BASE + "BidPrice/GetPriceList?token=";
		public static final String CHANGE_NAME = URL_BASE + "Account/EditEmailAndPhone";
		/**
		 * Resolves to the same address as CHANGE_NAME, so both requests reach one endpoint.
		 */
		public static final String CHANGE_PASSWORD = URL_BASE + "Account/EditEmailAndPhone";
		public static final String GET_CITY = URL_BASE + "CityBase/GetCityBaseList?token=";
		/**
		 * Same string as URL_SEARCH above, so either constant reaches the same endpoint.
		 */
		public static final String BID_QUERY = URL_BASE + "BidBase/BidQuery?token=";
		public static final String FEIBIAO_REASON = URL_BASE + "bidbase/ScrapBid?token=";
		public static final String GET_CONTANTS = URL_BASE + "Account/GetContactsList?token=";
		public static final String LIU_BIAO_LIST = URL_BASE + "BidBase/GetBillList?token=";
		public static final String CONFIRM_HD = URL_BASE + "bidload/Pickback?token=";
		public static final String CLOSE_HD = URL_BASE + "bidload/ClsoeBid?token=";
		public static final String HISTORY_YUNDAN_LIST = URL_BASE + "bidload/GetPageList?token=";
		public static final String DO_PAY = URL_BASE + "ReportBase/OperationReport?token=";
		public static final String NO_PAY_LIST = URL_BASE + "ReportBase/GetPageList?token=";
		public static final String FEIBIAO_REASON1 = URL_BASE + "BidLoad/ClsoeBid?token=";
		public static final String GET_STAFF = URL_BASE + "companysale/get?token=";
		public static final String NOTICE_LIST = URL_BASE + "CompanyNotice/GetPageList?token=";
		public static final String NOTICE_DETAIL = URL_BASE + "notice/get?token=";
		public static final String NOTICE_EDL = URL_BASE + "CompanyNotice/DeleteNotice?token=";
		public static final String GET_COMPANY_INFO = URL_BASE + "company/getcompanyinfo?token=";
		public static final String GET_GOODS = URL_BASE + "BidLoad/BillPick?token=";
	}
	
	/**
	 * Plain string keys. Callers match on the value, not the name: TITLE_NAME, for example, holds
	 * "title_time".
	 */
	public static final String ACOUNT = "acount";
	public static final String PHONE = "phone";
	public static final String PASSWORD = "password";
	public static final String CHOOSE_BIAO = "choose_biao";
	public static final String TITLE_NAME = "title_time";
	public static final String COMPANY_NAME = "company_name";
	public static final String NICK_NAME = "nick_name";
	public static final String CHANGE = "change";
	public static final String GET_ADDRESS = "get_address";
	public static final String PROVINCE = "province";
	public static final String CITY = "city";
	public static final String ADDRESS = "address";
	public static final String EMAIL = "email";
	public static final String LOAD_NO = "load_no";
	public static final String LOGO = "logo";
	public static final String PAY = "pay";
	public static final String NOTICE_ID = "notice_id";
	public static final String BID_NO = "bid_no";
	public static final String ALREADY_GET_GOODS = "already_get_goods";
	public static final String TITLE = "title";
	
	public static final String CONT_PHONE = "cont_phone";
	public static final String CONTACTS = "contacts";
	public static final String FK = "fk";
	public static final String LOAD_ID = "load_id";
	public static final String COUNTY = "county";
	public static final String HUIDAN = "huidan";
	/**
	 * Broadcast action that TwoFragment's receiver filters on to trigger a refresh.
	 */
	public static final String FEIBIAO = "feibiao";
	public static final String FEIBIAO1 = "feibiao1";
	public static final String TIAOZHUAN = "tiaozhuan";
	public static final String NOTICE_DEL = "notice_del";
	public static final String JIESUAN = "jiesuan";
	public static final String COMPANY_INFO = "company_info";
	public static final String CERTIFICATE1 = "certificate1";
	public static final String CERTIFICATE2 = "certificate2";
	public static final String CERTIFICATE3 = "certificate3";
}
