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
		return "http://jokes.example/images/avatar/100.png";
	}
	//获取注册验证码 url
	public static String getUserRegisterCode(String mobile){
        String user_register_code = "http://www.api.example/index.php/api/register/?step=1&mobile="+mobile;
		return user_register_code;
	}
	//我发表的段子url
	public static String getMyPublishSection(String uid,String limit,String token,String page){
		String myPublishSection = "http://www.api.example/index.php/api/get_my_topic?uid="+uid+"&limit="+limit+"&token="+token+"&page="+page;
		return myPublishSection;
	}
	//我收藏的段子url
	public static String getMyCollectSection(String uid,String token,String page,String limit){
		String myCollectSection = "http://www.api.example/index.php/api/get_my_favorite?uid="+uid+"&token="+token+"&page="+page+"&limit="+limit;
		return myCollectSection;
	}
	//我参与的段子url
	public static String getMyPartakeSection(String uid,String limit,String token,String page){
		String myPartakeSection = "http://www.api.example/index.php/api/get_my_join?uid="+uid+"&limit="+limit+"&token="+token+"&page="+page;
		return myPartakeSection;
	}
	//注册用户账号
	public static String getUserRegisterIp(String user_phone
			,String user_account,String user_code,String md5_pwd){
		String user_register_account = "http://www.api.example/index.php/api/register/?step=3&mobile="
				+user_phone+"&nick="+user_account+"&captcha="+user_code+"&pwd="+md5_pwd;
		return user_register_account;
	}
	
	//发表图片或者文字接口
	public static String getUserFaBiaoDuanZiURL(String userId,String content,String token,String sign,String media, String type){
		String UserFaBiaoDuanZiURL = "http://www.api.example/index.php/api/publish_joke/?uid="+userId
				+ "&content="+content+"&token="+token+"&sign="+sign+"&media="+media+"&type="+type;
		return UserFaBiaoDuanZiURL;
	}

	//发表评论接口
	public static String toPublishComments(String tid,String uid,String comment,String sign){
		String publishComment_Ip = "http://www.api.example/index.php/api/publish_comment/?tid="
				+tid+"&uid="+uid+"&comment="+comment+"&sign="+sign;
		return publishComment_Ip;
	}
	// 每日推荐列表url
	public static String getEveryDayTuiJianURL(){
		String url = "http://www.api.example/index.php/api/get_recommend_list?page=1&limit=15";
		return url;
	}

	// 每日推荐详情url
	public static String getEveryDayTuiJianDetailURL(){
		String url = "http://www.api.example/index.php/api/get_recommend_detail";
		return url;
	}
	
	//得到趣 段子 列表地址
	public static String getQuPeopleTieZiList(String startId, String interval,String sort,String limit){
		String tie_zi_list_ip = "http://www.api.example/index.php/api/get_topic_list/?startid="+startId
				+"&interval="+interval+"&sort="+sort+"&limit="+limit;
		return tie_zi_list_ip;
	}
	//得到新人 段子 列表地址 
		public static String getNewQuTieZiList(String startId, String interval,String sort,String limit){
			String tie_zi_list_ip = "http://www.api.example/index.php/api/get_topic_list/?startid="+startId
					+"&interval="+interval+"&sort="+sort+"&limit="+limit;
			return tie_zi_list_ip;
		}
	//获取段子评论列表
	public static String getCommentsTieZiList(String tId,String startId,String limit){
		String comments_list_ip ="http://www.api.example/index.php/api/get_comment/?tid="+tId
	+"&startid="+startId+"&limit="+limit;
		return comments_list_ip;
	}
	
	//点赞的段子
	public static String getZanTieZiList(String tId){
		String zanTieZiList_ip = "http://www.api.example/index.php/api/like/?tid="+tId;
		return zanTieZiList_ip;
	}
	
	//踩段子
	public static String getCaiTieZiList(String tId){
		String caiTieZiList_ip = "http://www.api.example/index.php/api/unlike/?tid="+tId;
		return caiTieZiList_ip;
	}

	//登录用户
	public static String toLoginUserAccount(String mobile,String pwd, String signature){
		String togisterUserAccount_ip = "http://www.api.example/index.php/api/login/?mobile="+
		                 mobile+"&pwd="+pwd + "&sign=" + signature;
		return togisterUserAccount_ip;
	}
	
	//填写邀请人 id
	public static String togisterYaoQingPersonId(){
		String id = null;
		return id;
	}
	
	public static String togisterUserSign(){
		String id = "http://www.api.example/index.php/api/login?mobile=10000000001&pwd=PWD_HASH_PLACEHOLDER&sign=SIGN_PLACEHOLDER";
		return id;
	}
	
	public static String getCollectTieZiList(String type,String uid,String token){
		String CollectTieZiList = "http://www.api.example/index.php/api/get_my_topic/?type="+type
				+"&uid="+uid+"&token="+token;
		return CollectTieZiList;
	}
	
	//设置用户头像接口
	public static String setImageType(String uid,String token,String url){
		 String toUploadImageType_ip = "http://www.api.example/index.php/api/set_cover/?"
				+"uid="+uid+"&token="+token+"&url="+url;
		return toUploadImageType_ip;
	}
	//上传头像接口
		public static String toUploadImageType(){
			return "http://www.api.example/index.php/api/upload_picture";
		}
	//设置用户头像接口
	public static String setUserAvaver(String uid,String token,String url){
		String setAvaver_ip = "http://www.api.example/index.php/api/set_cover/?"
				+"uid="+uid+"&token="+token+"&url="+url;
		return setAvaver_ip;
	}
	
	//获取用户积分
	public static String getUserJiFen(String uid,String token){
		String UserJiFen_ip = "http://www.api.example/index.php/api/get_score/?uid="+uid+"&token="+token;
		return UserJiFen_ip;
	}
	//获取提现记录
	public static String getTiXianRecord(String uid,String token){
		String TiXianKeep_ip ="http://www.api.example/index.php/api/get_pay_log/?"
				+"uid="+uid+"&token="+token;
		return TiXianKeep_ip;
	}
	
	//提现申请
	public static String toShengqingTiXian(String uid,String money,String alipay,String name,String token){
		String shengqingTiXiao_ip = "http://www.api.example/index.php/api/ask_pay/?"
				+"uid="+uid+"&money="+money+"&alipay="+alipay+"&name="+name+"&token="+token;
		return shengqingTiXiao_ip;
	}
	
	
	//用户反馈
	public static String toUserQuestionFanKui(String uid,String qq,String mail,String content){
		String userQuestionFeedback_ip = "http://www.api.example/index.php/api/feedback/?uid="+uid+"&qq="
							+qq+"&mail="+mail+"&content="+content;
		return userQuestionFeedback_ip;
	}
	//首页专题推荐url
	 public static String getRecommendList(String page,String limit){
		 	String recommend_list_ip = "http://www.api.example/index.php/api/get_recommend_list?page="+page+"&limit="+limit;
		 return recommend_list_ip;
	 }
	 //根据id得到 专题的url
	 public static String getRecommendDetail(String id){
		 	String recommend_detail_ip = "http://www.api.example/index.php/api/get_recommend_detail/?id="+id;
		return recommend_detail_ip;
	 }
	 
	 /**
	  * 得到用户分享信息
	  * uid, token, page
	  */
	 public static String getSharedMoneyURL(String uid, String token,String page){
		 String shared_money_url = "http://www.api.example/api/get_share_res/?uid="+uid+"&token="+token+"&page="+page;
		 return shared_money_url;
	 }
	 
	 /**
	  * 邀请好友地址
	  */
		 public static String getInviteFriendURL(){
		  
			 return "http://www.api.example/api/invite";
		 }
		 
		 //点击列表收藏
		 public static String getMyCollectURL(String uid,String tid,String type,String token){
			 String my_collect_URL = "http://www.api.example/api/favorite?uid="+uid
					 +"&tid="+tid+"&type="+type+"&token="+token;
			 return my_collect_URL;
		 }
		 
		/**
		 *  段子转发地址
		 */
		 public static String addUserSharedResource(String uid,String tid,
				 String type,String title,String token,String platform){
			 String add_user_shared_resource = "http://www.api.example/api/add_share_res?uid="+uid
					 +"&tid="+tid+"&type="+type+"&title="+title
					 +"&token="+token+"&platform="+platform;
			 return add_user_shared_resource;
		 }
	
}
