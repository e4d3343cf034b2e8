/*
 * Builds the HTTPS endpoint URLs for ticket, knowledge-base, attachment, push-token and chat
 * requests. Every template starts from SERVER, whose %1$s is filled with the help address from the
 * UserInfo stored by SDKPreference. Each method then passes its own arguments into %2$s onward
 * with String.format. Nothing is cached, so a change to the stored help address applies to the
 * next URL built. None of these methods can form a host before user info has been saved.
 */
package com.cyvelix.internet;

import android.content.Context;

import com.cyvelix.init.UserInfo;
import com.cyvelix.utils.SDKPreference;

public class NewSDKInterface {
	
	/**
	 * Positional specifiers let every template share the host as argument 1 while numbering its
	 * own parameters from 2. Reordering the arguments or dropping an index would shift which value
	 * lands in which query parameter.
	 */
	private static final String SERVER  = "https://%1$s";
	private static final String ORDER_LIST = SERVER  +"/sdkmobile/requests/list?page=%2$s&per_page=%3$s";
	private static final String CREATE_ORDER = SERVER + "/sdkmobile/requests/create";
	private static final String REPLY_ORDER = SERVER + "/sdkmobile/requests/update";
	private static final String SEARCH_ORDER = SERVER + "/sdkmobile/requests/search?query=%2$s";
	private static final String REPLY_DETAIL_LIST = SERVER + "/sdkmobile/requests/comments?ticket_id=%2$s&page=%3$s&per_page=%4$s";
	private static final String ORDER_CATEGORIES = SERVER + "/sdkmobile/categories/list?page=%2$s&per_page=%3$s";
	private static final String ORDER_FORUMS = SERVER + "/sdkmobile/categories/forums?page=%2$s&per_page=%3$s";
	private static final String ORDER_FORUMS_WITH_ID = SERVER + "/sdkmobile/categories/forums?category_id=%2$s&page=%3$s&per_page=%4$s";
	private static final String ORDER_POSTS_WITH_ID = SERVER + "/sdkmobile/forums/posts?forum_id=%2$s&page=%3$s&per_page=%4$s";
	private static final String POSTS_LIST = SERVER + "/sdkmobile/posts/list?page=%2$s&per_page=%3$s";
	private static final String POST_DETAIL = SERVER + "/sdkmobile/posts/view?post_id=%2$s";
	private static final String UPLOAD_ATTACHMENT = SERVER + "/sdkmobile/attachments/create?version=2";
	private static final String DOCUMENT_SEARCH = SERVER + "/sdkmobile/posts/search?query=%2$s";
	private static final String SAVE_TOKEN = SERVER + "/sdkmobile/init/EndUserSaveToken";
	/**
	 * The trailing question mark is needed because deleteToken appends the shared query string
	 * directly after it.
	 */
	private static final String DELETE_TOKEN = SERVER + "/sdkmobile/init/EndUserDelToken?";
	/**
	 * The template ends with a question mark so that getCustomerField can concatenate the shared
	 * query string straight onto it.
	 */
	private static final String USER_CUSTOMER_FIELD = SERVER +"/sdkmobile/ticketFields/active?";
	private static final String ORDER_ATTRIBUTE = SERVER + "/sdkmobile/requests/view?ticket_id=%2$s";
	private static final String INIT_TICKET_USER = SERVER + "/sdkmobile/init/verify";
	private static final String INIT_IM_USER = SERVER + "/sdkmobile/init/ImUser";
	private static final String CHAT_UPLOAD_ATTACHMENT = SERVER +"/sdkmobile/kchat/upload?version=3";
	/**
	 * The template ends with an ampersand so further parameters can follow, but getImMessageCount
	 * itself appends nothing after it.
	 */
	private static final String GET_IM_MESSAGE_COUNT = SERVER + "/sdkmobile/kchat/getmessagecount?visitor_id=%2$s&message_id=%3$s&";
	
	
	/**
	 * This chat host is fixed and, unlike the templates above, does not depend on the stored help
	 * address.
	 */
	public static final String CHAT_API = "https://sdk-chat.kf5.com";
	
	
	public static String getImMessageCount(Context context, int visitor_id, int message_id) {
		String url = String.format(GET_IM_MESSAGE_COUNT, SDKPreference.getUserInfo(context).getHelpAddress(),visitor_id,message_id);
		return url;
	}
	
	public static String getUploadAttachmentAPI(Context context) {
		String url = String.format(CHAT_UPLOAD_ATTACHMENT, SDKPreference.getUserInfo(context).getHelpAddress());
		return url;
	}


	public static String getInitTicketUserApi(Context context) {
		String url = String.format(INIT_TICKET_USER, SDKPreference.getUserInfo(context).getHelpAddress());
		return url;
	}
	
	public static String getInitIMUserApi(Context context){
		String url = String.format(INIT_IM_USER, SDKPreference.getUserInfo(context).getHelpAddress());
		return url;
	}
	
	public static final String getOrderAttribute(Context context, String ticket_id){
		String url = String.format(ORDER_ATTRIBUTE, SDKPreference.getUserInfo(context).getHelpAddress(),ticket_id);
		return url;
	}

	public static final String getCustomerField(Context context){
		// HttpRequestParams supplies the common query string, which is joined right after the
		// template's trailing question mark.
		String communalParams = HttpRequestParams.getCommunalParams(context);
		UserInfo userInfo = SDKPreference.getUserInfo(context);
		String url = String.format(USER_CUSTOMER_FIELD, userInfo.getHelpAddress());
		url+=communalParams;
		return url;
	}
	
	public static String saveToken(Context context){
		String url = String.format(SAVE_TOKEN, SDKPreference.getUserInfo(context).getHelpAddress());
		return url;
	}
	
	public static String deleteToken(Context context){
		// Only the host is formatted here, and the shared parameters are added after the trailing
		// question mark, as in getCustomerField.
		String url = String.format(DELETE_TOKEN, SDKPreference.getUserInfo(context).getHelpAddress());
		url+=HttpRequestParams.getCommunalParams(context);
		return url;
	}
	
	public static String getSearchDocument(String key , Context context) {
		UserInfo userInfo = SDKPreference.getUserInfo(context);
		// The search key is inserted exactly as given. String.format applies no URL encoding, so a
		// key containing spaces or an ampersand reaches the URL unchanged.
		return String.format(DOCUMENT_SEARCH, userInfo.getHelpAddress(), key);
	}
	/**
	 * 获取工单列表
	 */
	public static String getOrderList(Context context, int nextpage, int pagesize) {
		UserInfo userInfo = SDKPreference.getUserInfo(context);
		String url = String.format(ORDER_LIST, userInfo.getHelpAddress(), nextpage, pagesize);
		return url;
	}
	
	/**
	 * 创建工单
	 */
	public static String createOrder(Context context) {
		String url = String.format(CREATE_ORDER, SDKPreference.getUserInfo(context).getHelpAddress());
		return url;
	}
	
	/**
	 * 回复工单
	 */
	public static String replyOrder(Context context) {
		String url = String.format(REPLY_ORDER, SDKPreference.getUserInfo(context).getHelpAddress());
		return url;
	}

	/**
	 * 搜索工单
	 */
	public static String searchOrder(String query ,Context context) {
		// As with document search, the query text is placed in the URL unencoded.
		String url = String.format(SEARCH_ORDER, SDKPreference.getUserInfo(context).getHelpAddress(), query);
		return url;
	}
	
	/**
	 * 获取某条对话的回复列表
	 */
	public static String getOrderReplyDetail(String ticket_id,int nextpage,int pagesize,Context context) {
		UserInfo userInfo = SDKPreference.getUserInfo(context);
		// Arguments follow template order: the ticket id fills %2$s, then the page fills %3$s and
		// the page size fills %4$s.
		String url = String.format(REPLY_DETAIL_LIST ,userInfo.getHelpAddress(), ticket_id ,nextpage,pagesize);
		return url;
	}
	/**
	 * 获取分类列表
	 */
	public static String getOrderCategoriesList(Context context, int nextpage, int pagesize) {
		UserInfo user = SDKPreference.getUserInfo(context);
		String url = String.format(ORDER_CATEGORIES, user.getHelpAddress(), nextpage, pagesize);
		return url;
	}
	
	/**
	 * 获取板块列表
	 */
	public static String getOrderForumsList(Context context, int nextpage, int pagesize){
		UserInfo userInfo = SDKPreference.getUserInfo(context);
		String url = String.format(ORDER_FORUMS, userInfo.getHelpAddress(), nextpage, pagesize);
		return url;
	}
	

	public static String getOrderForumsById(String id, int nextpage, int pagesize, Context context) {
		UserInfo userInfo = SDKPreference.getUserInfo(context);
		// This uses the same endpoint as getOrderForumsList, narrowed by category_id. The category
		// id takes %2$s, which shifts the paging values to %3$s and %4$s.
		String url = String.format(ORDER_FORUMS_WITH_ID, userInfo.getHelpAddress(), id, nextpage, pagesize);
		return url;
	}
	
	/**
	 * 获取某个板块的文章列表
	 */
	public static String getOrderPostById(String id, int nextpage, int pagesize, Context context) {
		UserInfo userInfo = SDKPreference.getUserInfo(context);
		// The forum id goes into forum_id as %2$s, and paging follows in the same order as the
		// other list builders.
		String url = String.format(ORDER_POSTS_WITH_ID ,userInfo.getHelpAddress(), id, nextpage,pagesize);
		return url;
	}

	/**
	 * 获取所有文章列表
	 */
	public static String getAllPostsList(Context context, int nextpage, int pagesize) {
		UserInfo userInfo = SDKPreference.getUserInfo(context);
		String url = String.format(POSTS_LIST, userInfo.getHelpAddress(), nextpage, pagesize);
		return url;
	}
	
	/**
	 * 获取文章详情
	 */
	public static String getPostDetail(String post_id ,Context context) {
		UserInfo userInfo = SDKPreference.getUserInfo(context);
		// The post id is taken as a string and inserted without any check, so an empty id yields
		// an empty post_id value.
		String url = String.format(POST_DETAIL,userInfo.getHelpAddress(), post_id);
		return url;
	}
	
	
	/**
	 * 上传附件
	 */
	public static String uploadAttachment(Context context) {
		// Ticket attachments use version 2 of this upload endpoint, which is separate from the
		// version 3 chat upload built by getUploadAttachmentAPI.
		String url = String.format(UPLOAD_ATTACHMENT, SDKPreference.getUserInfo(context).getHelpAddress());
		return url;
	}
	
}
