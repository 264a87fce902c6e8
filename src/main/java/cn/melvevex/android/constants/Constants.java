package cn.melvevex.android.constants;

public class Constants {
	//获取最新default数据
	public static String tie_zi_list = "http://jokes.example";
	//新趣事段子 最新
	public static String duan_zi_gou_ip = "http://jokes.example/index.php/api/get_topic_list/?startid=0&interval=monthl&sort=new&limit=15";
	//段子评论列表
	public static String ping_run_list = "http://jokes.example/index.php/api/get_comment/?tid=14&startid=0&limit=20";
	// 赞（like）
	public static String zan_tie_zi_list = "http://jokes.example/index.php/api/like/?tid=10";
	//踩（unlike）
	public static String cai_tie_zi_list = "http://jokes.example/index.php/api/unlike/?tid=12";
	//手机注册发送验证码
	public static String zhu_che_zhang_hao = "http://www.sms.example/index.php/api/register/?step=1&mobile=10000000000";
	 //用户登录
	public static String deng_lu_zhang_hao = "http://jokes.example/index.php/api/login/";
	//收藏帖子列表
	public static String shou_cang_tie_zi_list = "http://jokes.example/index.php/api/get_my_topic/?type=0&uid=123456&token=";
	//上传头像
	public static String shang_chuang_tou_xiang = "http://jokes.example/index.php/api/upload_picture/";
	//登录界面头像和收藏界面用户头像
	public static String home_user_image = "http://jokes.example/images/avatar/100.png";
	//登录界面头像和收藏界面用户头像
	public static String getHomeUserImage(){
		// Returns a literal instead of reading home_user_image, so reassigning that field does not
		// change this result.
		return "http://jokes.example/images/avatar/100.png";
	}
	//获取注册验证码 url
	public static String getUserRegisterCode(String mobile){
        // step=1 requests the code; getUserRegisterIp later submits step=3 with the captcha the
        // user received, so both must use the same mobile value.
        return "http://www.api.example/index.php/api/register/?step=1&mobile="+mobile;
	}
	//我发表的段子url
	public static String getMyPublishSection(String uid,String limit,String token,String page){
		// Every argument is a String, so position alone decides where it lands: this method and
		// getMyPartakeSection take (uid, limit, token, page), but getMyCollectSection takes (uid,
		// token, page, limit).
		return "http://www.api.example/index.php/api/get_my_topic?uid="+uid+"&limit="+limit+"&token="+token+"&page="+page;
	}
	//我收藏的段子url
	public static String getMyCollectSection(String uid,String token,String page,String limit){
		return "http://www.api.example/index.php/api/get_my_favorite?uid="+uid+"&token="+token+"&page="+page+"&limit="+limit;
	}
	//我参与的段子url
	public static String getMyPartakeSection(String uid,String limit,String token,String page){
		return "http://www.api.example/index.php/api/get_my_join?uid="+uid+"&limit="+limit+"&token="+token+"&page="+page;
	}
	//注册用户账号
	public static String getUserRegisterIp(String user_phone
			,String user_account,String user_code,String md5_pwd){
		// Arguments are appended verbatim, so md5_pwd must already be the hashed password, and any
		// characters that need escaping must be encoded by the caller.
		return "http://www.api.example/index.php/api/register/?step=3&mobile="
				+user_phone+"&nick="+user_account+"&captcha="+user_code+"&pwd="+md5_pwd;
	}
	
	//发表图片或者文字接口
	public static String getUserFaBiaoDuanZiURL(String userId,String content,String token,String sign,String media, String type){
		// The sign value is passed through unchanged; nothing here computes or checks it.
		return "http://www.api.example/index.php/api/publish_joke/?uid="+userId
				+ "&content="+content+"&token="+token+"&sign="+sign+"&media="+media+"&type="+type;
	}

	//发表评论接口
	public static String toPublishComments(String tid,String uid,String comment,String sign){
		return "http://www.api.example/index.php/api/publish_comment/?tid="
				+tid+"&uid="+uid+"&comment="+comment+"&sign="+sign;
	}
	// 每日推荐列表url
	public static String getEveryDayTuiJianURL(){
		// This matches getRecommendList("1", "15"), which yields the same URL with paging chosen
		// by the caller.
		return "http://www.api.example/index.php/api/get_recommend_list?page=1&limit=15";
	}

	// 每日推荐详情url
	public static String getEveryDayTuiJianDetailURL(){
		// Unlike getRecommendDetail, this adds no id and no trailing slash, so any id must be
		// appended by the caller.
		return "http://www.api.example/index.php/api/get_recommend_detail";
	}
	
	//得到趣 段子 列表地址
	public static String getQuPeopleTieZiList(String startId, String interval,String sort,String limit){
		return "http://www.api.example/index.php/api/get_topic_list/?startid="+startId
				+"&interval="+interval+"&sort="+sort+"&limit="+limit;
	}
	//得到新人 段子 列表地址 
		public static String getNewQuTieZiList(String startId, String interval,String sort,String limit){
			// Builds exactly the same URL as getQuPeopleTieZiList; only the arguments the caller
			// passes tell the two lists apart.
			return "http://www.api.example/index.php/api/get_topic_list/?startid="+startId
					+"&interval="+interval+"&sort="+sort+"&limit="+limit;
		}
	//获取段子评论列表
	public static String getCommentsTieZiList(String tId,String startId,String limit){
		return "http://www.api.example/index.php/api/get_comment/?tid="+tId
	+"&startid="+startId+"&limit="+limit;
	}
	
	//点赞的段子
	public static String getZanTieZiList(String tId){
		return "http://www.api.example/index.php/api/like/?tid="+tId;
	}
	
	//踩段子
	public static String getCaiTieZiList(String tId){
		return "http://www.api.example/index.php/api/unlike/?tid="+tId;
	}

	//登录用户
	public static String toLoginUserAccount(String mobile,String pwd, String signature){
		return "http://www.api.example/index.php/api/login/?mobile="+
		                 mobile+"&pwd="+pwd + "&sign=" + signature;
	}
	
	//填写邀请人 id
	public static String togisterYaoQingPersonId(){
		// Always returns null, so any caller that uses the result must check for null before
		// building a request.
		return null;
	}
	
	public static String togisterUserSign(){
		return "http://www.api.example/index.php/api/login?mobile=10000000001&pwd=PWD_HASH_PLACEHOLDER&sign=SIGN_PLACEHOLDER";
	}
	
	/**
	 * This is the parameterised form of the shou_cang_tie_zi_list field, with type, uid and token
	 * supplied by the caller.
	 */
	public static String getCollectTieZiList(String type,String uid,String token){
		return "http://www.api.example/index.php/api/get_my_topic/?type="+type
				+"&uid="+uid+"&token="+token;
	}
	
	//设置用户头像接口
	public static String setImageType(String uid,String token,String url){
		 // Builds the same URL as setUserAvaver for the same arguments.
		 return "http://www.api.example/index.php/api/set_cover/?"
				+"uid="+uid+"&token="+token+"&url="+url;
	}
	//上传头像接口
		public static String toUploadImageType(){
			return "http://www.api.example/index.php/api/upload_picture";
		}
	//设置用户头像接口
	public static String setUserAvaver(String uid,String token,String url){
		return "http://www.api.example/index.php/api/set_cover/?"
				+"uid="+uid+"&token="+token+"&url="+url;
	}
	
	//获取用户积分
	public static String getUserJiFen(String uid,String token){
		return "http://www.api.example/index.php/api/get_score/?uid="+uid+"&token="+token;
	}
	//获取提现记录
	public static String getTiXianRecord(String uid,String token){
		return "http://www.api.example/index.php/api/get_pay_log/?"
				+"uid="+uid+"&token="+token;
	}
	
	//提现申请
	public static String toShengqingTiXian(String uid,String money,String alipay,String name,String token){
		// The amount, payout account and name are sent as plain query values, in the order shown.
		return "http://www.api.example/index.php/api/ask_pay/?"
				+"uid="+uid+"&money="+money+"&alipay="+alipay+"&name="+name+"&token="+token;
	}
	
	
	//用户反馈
	public static String toUserQuestionFanKui(String uid,String qq,String mail,String content){
		return "http://www.api.example/index.php/api/feedback/?uid="+uid+"&qq="
							+qq+"&mail="+mail+"&content="+content;
	}
	//首页专题推荐url
	 public static String getRecommendList(String page,String limit){
		 	return "http://www.api.example/index.php/api/get_recommend_list?page="+page+"&limit="+limit;
	 }
	 //根据id得到 专题的url
	 public static String getRecommendDetail(String id){
		 	return "http://www.api.example/index.php/api/get_recommend_detail/?id="+id;
	 }
	 
	 /**
	  * 得到用户分享信息
	  * uid, token, page
	  */
	 public static String getSharedMoneyURL(String uid, String token,String page){
		 // This and the builders below use /api/ directly, without the /index.php prefix the
		 // earlier builders use.
		 return "http://www.api.example/api/get_share_res/?uid="+uid+"&token="+token+"&page="+page;
	 }
	 
	 /**
	  * 邀请好友地址
	  */
		 public static String getInviteFriendURL(){
		  
			 return "http://www.api.example/api/invite";
		 }
		 
		 //点击列表收藏
		 public static String getMyCollectURL(String uid,String tid,String type,String token){
			 // The type argument is forwarded unchanged; this class does not define its values.
			 return "http://www.api.example/api/favorite?uid="+uid
					 +"&tid="+tid+"&type="+type+"&token="+token;
		 }
		 
		/**
		 *  段子转发地址
		 */
		 public static String addUserSharedResource(String uid,String tid,
				 String type,String title,String token,String platform){
			 // The title is appended as given, so text with spaces or & must be encoded first, or
			 // it will split the query.
			 return "http://www.api.example/api/add_share_res?uid="+uid
					 +"&tid="+tid+"&type="+type+"&title="+title
					 +"&token="+token+"&platform="+platform;
		 }
	
}
