package com.jalnelix.transaction;

public final class R{
	public static final class anim{
		/** 底部弹出动画
		*/
		public static final int lib_transaction_anim_bottom_in=0x54010000;
		/** 底部弹出消失动画
		*/
		public static final int lib_transaction_anim_bottom_out=0x54010001;
		/** 弹窗出现动画
		*/
		public static final int lib_transaction_menu_popup_enter=0x54010002;
		/** 弹窗消失动画
		*/
		public static final int lib_transaction_menu_popup_exit=0x54010003;
	}
	public static final class attr{
		/** 代表价格textview 头部字号大小
		*/
		public static final int lib_transaction_PriceTextViewHeadSize=0x54020000;
		/** 代表价格textview 小数点字号大小
		*/
		public static final int lib_transaction_PriceTextViewPointSize=0x54020001;
		/** 代表价格textview 尾部字号大小
		*/
		public static final int lib_transaction_PriceTextViewTailSize=0x54020002;
		/** 水平间距
		*/
		public static final int lib_transaction_flowHorizontalSpace=0x54020003;
		/** 垂直间距
		*/
		public static final int lib_transaction_flowVerticalSpace=0x54020004;
		/** 标明来源
		*/
		public static final int lib_transaction_from=0x54020005;
		/** ICON和文本的距离
		*/
		public static final int lib_transaction_iconLeftMargin=0x54020006;
		/** 文字颜色
		*/
		public static final int lib_transaction_textColor=0x5402000d;
		/** 字号
		*/
		public static final int lib_transaction_textSize=0x5402000e;
		/** 进度条属性
		*/
		public static final int lib_transaction_ptr_progress_attr=0x54020007;
		/** 箭头属性
		*/
		public static final int lib_transaction_ptr_pull_attr=0x54020008;
		/** 刷新时自定义文本
		*/
		public static final int lib_transaction_ptr_refreshing_attr=0x54020009;
		/** 下拉刷新的字号大小
		*/
		public static final int lib_transaction_ptr_refreshing_font_attr=0x5402000a;
		/** 松手刷新自定义文本
		*/
		public static final int lib_transaction_ptr_release_attr=0x5402000b;
		/** 下拉刷新头部高度
		*/
		public static final int lib_transaction_pull_to_refresh_height_attr=0x5402000c;
		/** 标题
		*/
		public static final int lib_transaction_top_bar_attr=0x5402000f;
		/** 返回ICON
		*/
		public static final int lib_transaction_top_bar_back_attr=0x54020010;
		/** 菜单ICON
		*/
		public static final int lib_transaction_top_bar_more_attr=0x54020011;
		/** 标题
		*/
		public static final int lib_transaction_top_bar_title_attr=0x54020012;
	}
	public static final class color{
		/** 背景色-白
		*/
		public static final int lib_transaction_bg_white=0x54030000;
		/** 黑色
		*/
		public static final int lib_transaction_black=0x54030001;
		/** Blue-gray
		*/
		public static final int lib_transaction_blue_grey=0x54030002;
		public static final int lib_transaction_button_selected_color=0x54030003;
		public static final int lib_transaction_button_unselected_color=0x54030004;
		public static final int lib_transaction_change_3_black_overlay=0x54030005;
		/** 优惠券分割线
		*/
		public static final int lib_transaction_coupon_divide_red=0x54030006;
		public static final int lib_transaction_dark_bright=0x54030007;
		/** 深灰色
		*/
		public static final int lib_transaction_dark_grey=0x54030008;
		/** 鲜艳红
		*/
		public static final int lib_transaction_dark_red=0x54030009;
		public static final int lib_transaction_default_place_color=0x5403000a;
		public static final int lib_transaction_dialog_installment_item_color=0x5403000b;
		/** 分割线颜色
		*/
		public static final int lib_transaction_divide_grey=0x5403000c;
		public static final int lib_transaction_divide_line=0x5403000d;
		public static final int lib_transaction_divide_line_color=0x5403000e;
		public static final int lib_transaction_font_address_des=0x5403000f;
		public static final int lib_transaction_font_amount=0x54030010;
		public static final int lib_transaction_font_bill=0x54030011;
		/** 字体颜色
		*/
		public static final int lib_transaction_font_color=0x54030012;
		/** 字体颜色
		*/
		public static final int lib_transaction_font_content=0x54030013;
		public static final int lib_transaction_font_content_new=0x54030014;
		public static final int lib_transaction_font_content_secondary=0x54030015;
		public static final int lib_transaction_font_mini_sku_title=0x54030016;
		public static final int lib_transaction_font_order_confirm=0x54030017;
		public static final int lib_transaction_font_original_price=0x54030018;
		public static final int lib_transaction_font_price=0x54030019;
		public static final int lib_transaction_font_sku_grey=0x5403001a;
		public static final int lib_transaction_font_text_sku_disable=0x5403001b;
		public static final int lib_transaction_font_text_sku_un_select=0x5403001c;
		/** 字体颜色
		*/
		public static final int lib_transaction_font_title=0x5403001d;
		public static final int lib_transaction_font_title_card=0x5403001e;
		public static final int lib_transaction_font_title_new=0x5403001f;
		public static final int lib_transaction_full_send_item_overlay=0x54030020;
		/** 全局背景色
		*/
		public static final int lib_transaction_general_bg_color=0x54030021;
		/** 深背景
		*/
		public static final int lib_transaction_gray=0x54030022;
		public static final int lib_transaction_green_grey=0x54030023;
		/** 背景色-灰
		*/
		public static final int lib_transaction_grey=0x54030024;
		public static final int lib_transaction_grey_black=0x54030025;
		/** 灰色
		*/
		public static final int lib_transaction_grey_bright=0x54030026;
		public static final int lib_transaction_grey_one=0x54030027;
		public static final int lib_transaction_grey_transparent=0x54030028;
		public static final int lib_transaction_grey_two=0x54030029;
		/** 灰白色
		*/
		public static final int lib_transaction_grey_white=0x5403002a;
		public static final int lib_transaction_image_forground=0x5403002b;
		/** 文字不可用
		*/
		public static final int lib_transaction_invalid_color=0x5403002c;
		/** 失效宝贝栏灰色背景
		*/
		public static final int lib_transaction_invalid_item_background=0x5403002d;
		/** 失效遮罩栏
		*/
		public static final int lib_transaction_invalid_item_overlay=0x5403002e;
		/** 两端背景灰色
		*/
		public static final int lib_transaction_item_bg_color=0x5403002f;
		public static final int lib_transaction_light_dark=0x54030030;
		public static final int lib_transaction_light_grey=0x54030031;
		public static final int lib_transaction_light_grey_transparent=0x54030032;
		public static final int lib_transaction_pink=0x54030033;
		/** 背景色-红
		*/
		public static final int lib_transaction_red=0x54030034;
		public static final int lib_transaction_red2=0x54030035;
		public static final int lib_transaction_red_light=0x54030036;
		public static final int lib_transaction_selector_add_item_text=0x54030037;
		public static final int lib_transaction_selector_installment_tax_color=0x54030038;
		/** sku文本颜色选择器
		*/
		public static final int lib_transaction_selector_sku_text_color=0x54030039;
		public static final int lib_transaction_shine_grey=0x5403003a;
		public static final int lib_transaction_toast_bg_color=0x5403003b;
		/** 背景白色
		*/
		public static final int lib_transaction_white=0x5403003c;
		/** 白灰色
		*/
		public static final int lib_transaction_white_grey=0x5403003d;
		public static final int lib_transaction_white_red=0x5403003e;
	}
	public static final class dimen{
		/** 空间布局大小
		*/
		public static final int lib_transaction_activity_horizontal_margin=0x54040000;
		/** 字号大小
		*/
		public static final int lib_transaction_font_10=0x54040001;
		public static final int lib_transaction_font_11=0x54040002;
		public static final int lib_transaction_font_12=0x54040003;
		public static final int lib_transaction_font_13=0x54040004;
		public static final int lib_transaction_font_14=0x54040005;
		public static final int lib_transaction_font_15=0x54040006;
		public static final int lib_transaction_font_16=0x54040007;
		public static final int lib_transaction_font_17=0x54040008;
		public static final int lib_transaction_font_18=0x54040009;
		public static final int lib_transaction_font_24=0x5404000a;
		public static final int lib_transaction_font_25=0x5404000b;
		public static final int lib_transaction_font_6=0x5404000c;
		/** 间距大小
		*/
		public static final int lib_transaction_space_1=0x5404000d;
		public static final int lib_transaction_space_10=0x5404000e;
		public static final int lib_transaction_space_100=0x5404000f;
		public static final int lib_transaction_space_12=0x54040010;
		public static final int lib_transaction_space_14=0x54040011;
		public static final int lib_transaction_space_16=0x54040012;
		public static final int lib_transaction_space_18=0x54040013;
		public static final int lib_transaction_space_2=0x54040014;
		public static final int lib_transaction_space_20=0x54040015;
		public static final int lib_transaction_space_24=0x54040016;
		public static final int lib_transaction_space_26=0x54040017;
		public static final int lib_transaction_space_28=0x54040018;
		public static final int lib_transaction_space_30=0x54040019;
		public static final int lib_transaction_space_32=0x5404001a;
		public static final int lib_transaction_space_36=0x5404001b;
		public static final int lib_transaction_space_4=0x5404001c;
		public static final int lib_transaction_space_40=0x5404001d;
		public static final int lib_transaction_space_42=0x5404001e;
		public static final int lib_transaction_space_48=0x5404001f;
		public static final int lib_transaction_space_6=0x54040020;
		public static final int lib_transaction_space_60=0x54040021;
		public static final int lib_transaction_space_64=0x54040022;
		public static final int lib_transaction_space_8=0x54040023;
		public static final int lib_transaction_space_84=0x54040024;
		/** 标题栏高度
		*/
		public static final int lib_transaction_wd_transaction_toolbar_height=0x54040025;
	}
	public static final class drawable{
		public static final int lib_transaction_activity_dialog_select_location_close=0x54050000;
		public static final int lib_transaction_add=0x54050001;
		public static final int lib_transaction_add_2corners=0x54050002;
		public static final int lib_transaction_add_grey=0x54050003;
		public static final int lib_transaction_add_grey_2corners=0x54050004;
		public static final int lib_transaction_add_normal=0x54050005;
		public static final int lib_transaction_add_normal_2corners=0x54050006;
		public static final int lib_transaction_add_pink=0x54050007;
		public static final int lib_transaction_address_edit_bg=0x54050008;
		public static final int lib_transaction_address_edit_icon=0x54050009;
		public static final int lib_transaction_address_icon=0x5405000a;
		public static final int lib_transaction_address_sel_dialog_bottom_line=0x5405000b;
		public static final int lib_transaction_address_tip_bg=0x5405000c;
		public static final int lib_transaction_ai_edit_cursor_color=0x5405000d;
		public static final int lib_transaction_aibtn_new_user_bg=0x5405000e;
		public static final int lib_transaction_already_in_cart_bg=0x5405000f;
		public static final int lib_transaction_arrow_down=0x54050010;
		public static final int lib_transaction_arrow_down_gray=0x54050011;
		public static final int lib_transaction_arrow_down_grey=0x54050012;
		public static final int lib_transaction_arrow_down_red=0x54050013;
		public static final int lib_transaction_arrow_right_black=0x54050014;
		public static final int lib_transaction_arrow_right_gray=0x54050015;
		public static final int lib_transaction_arrow_right_red=0x54050016;
		public static final int lib_transaction_arrow_right_red_center=0x54050017;
		public static final int lib_transaction_back=0x54050018;
		public static final int lib_transaction_balance_close_btn=0x54050019;
		public static final int lib_transaction_bg_activity_item_store_price_selected=0x5405001a;
		public static final int lib_transaction_bg_activity_item_store_price_un_selected=0x5405001b;
		public static final int lib_transaction_bg_add_item=0x5405001c;
		public static final int lib_transaction_bg_add_item_price_filter=0x5405001d;
		public static final int lib_transaction_bg_address_add=0x5405001e;
		public static final int lib_transaction_bg_address_tip=0x5405001f;
		public static final int lib_transaction_bg_amount_dim=0x54050020;
		public static final int lib_transaction_bg_cart_change_selectable_item=0x54050021;
		public static final int lib_transaction_bg_cart_change_selectable_more=0x54050022;
		public static final int lib_transaction_bg_cart_cross_act_bar_title=0x54050023;
		public static final int lib_transaction_bg_cart_extra=0x54050024;
		public static final int lib_transaction_bg_cart_indicator=0x54050025;
		public static final int lib_transaction_bg_cart_item_promotion_desc=0x54050026;
		public static final int lib_transaction_bg_cart_pic_expand_icon=0x54050027;
		public static final int lib_transaction_bg_cart_present_area=0x54050028;
		public static final int lib_transaction_bg_cart_price_tag=0x54050029;
		public static final int lib_transaction_bg_cart_tip=0x5405002a;
		public static final int lib_transaction_bg_cash_discount=0x5405002b;
		public static final int lib_transaction_bg_change_item_invalid=0x5405002c;
		public static final int lib_transaction_bg_change_selectable_item=0x5405002d;
		public static final int lib_transaction_bg_change_selected_tag=0x5405002e;
		public static final int lib_transaction_bg_change_sku=0x5405002f;
		public static final int lib_transaction_bg_choose_address_edit=0x54050030;
		public static final int lib_transaction_bg_confirm_choice_dialog=0x54050031;
		public static final int lib_transaction_bg_confirm_order_btn_tip=0x54050032;
		public static final int lib_transaction_bg_confirm_tip=0x54050033;
		public static final int lib_transaction_bg_coupon_gray_rank_icon=0x54050034;
		public static final int lib_transaction_bg_coupon_rank_icon=0x54050035;
		public static final int lib_transaction_bg_default_address=0x54050036;
		public static final int lib_transaction_bg_dialog=0x54050037;
		public static final int lib_transaction_bg_dialog_activity=0x54050038;
		public static final int lib_transaction_bg_dialog_fix_id_tip=0x54050039;
		public static final int lib_transaction_bg_dialog_promotion_detail=0x5405003a;
		public static final int lib_transaction_bg_dialog_select_location=0x5405003b;
		public static final int lib_transaction_bg_discount=0x5405003c;
		public static final int lib_transaction_bg_discount_pay_price=0x5405003d;
		public static final int lib_transaction_bg_fast_order_block=0x5405003e;
		public static final int lib_transaction_bg_fast_order_dialog=0x5405003f;
		public static final int lib_transaction_bg_fast_order_head_content=0x54050040;
		public static final int lib_transaction_bg_grey_corner_radiu=0x54050041;
		public static final int lib_transaction_bg_guider_recommend=0x54050042;
		public static final int lib_transaction_bg_installment_item_label=0x54050043;
		public static final int lib_transaction_bg_installment_item_label_unable=0x54050044;
		public static final int lib_transaction_bg_instalment_tv=0x54050045;
		public static final int lib_transaction_bg_mini_sku_confirm_disable=0x54050046;
		public static final int lib_transaction_bg_mini_sku_confirm_enable=0x54050047;
		public static final int lib_transaction_bg_mini_sku_confirm_selector=0x54050048;
		public static final int lib_transaction_bg_open_speed_pay=0x54050049;
		public static final int lib_transaction_bg_order_retain_pay_commodity_content=0x5405004a;
		public static final int lib_transaction_bg_order_retain_pay_dialog=0x5405004b;
		public static final int lib_transaction_bg_order_retain_pay_pay_btn=0x5405004c;
		public static final int lib_transaction_bg_order_tag=0x5405004d;
		public static final int lib_transaction_bg_pay_success_btn=0x5405004e;
		public static final int lib_transaction_bg_pay_success_collect_shop_label=0x5405004f;
		public static final int lib_transaction_bg_pay_success_label=0x54050050;
		public static final int lib_transaction_bg_present_confirm_btn=0x54050051;
		public static final int lib_transaction_bg_present_sku=0x54050052;
		public static final int lib_transaction_bg_red_corner_8=0x54050053;
		public static final int lib_transaction_bg_retain_leave_btn=0x54050054;
		public static final int lib_transaction_bg_search_self_delivery=0x54050055;
		public static final int lib_transaction_bg_settle_account=0x54050056;
		public static final int lib_transaction_bg_sku_dialog=0x54050057;
		public static final int lib_transaction_bg_sku_item_count_alter=0x54050058;
		public static final int lib_transaction_bg_sku_item_count_alter_number=0x54050059;
		public static final int lib_transaction_bg_sku_ok_btn=0x5405005a;
		public static final int lib_transaction_bg_speed_order_retry_btn=0x5405005b;
		public static final int lib_transaction_bg_store_price_area=0x5405005c;
		public static final int lib_transaction_bg_store_price_recommend_icon=0x5405005d;
		public static final int lib_transaction_bg_store_price_tip=0x5405005e;
		public static final int lib_transaction_bg_tab_line=0x5405005f;
		public static final int lib_transaction_bg_un_use_discount=0x54050060;
		public static final int lib_transaction_bg_unuse_discount=0x54050061;
		public static final int lib_transaction_bg_white_bottom_radiu=0x54050062;
		public static final int lib_transaction_bg_white_corner_red_radiu_8=0x54050063;
		public static final int lib_transaction_bg_white_radiu=0x54050064;
		public static final int lib_transaction_bg_white_top_radiu=0x54050065;
		public static final int lib_transaction_card_act_bg=0x54050066;
		public static final int lib_transaction_cart_buy_bg=0x54050067;
		public static final int lib_transaction_cart_buy_bg_n=0x54050068;
		public static final int lib_transaction_cart_cash_item_selector=0x54050069;
		public static final int lib_transaction_cart_cross_act_bg=0x5405006a;
		public static final int lib_transaction_cart_dlt_bg=0x5405006b;
		public static final int lib_transaction_cart_dlt_bg_n=0x5405006c;
		public static final int lib_transaction_cart_item_selector=0x5405006d;
		public static final int lib_transaction_cart_item_selector_gray=0x5405006e;
		public static final int lib_transaction_cart_item_sku_bg=0x5405006f;
		public static final int lib_transaction_cart_item_stockout_selected=0x54050070;
		public static final int lib_transaction_cart_item_stockout_selector=0x54050071;
		public static final int lib_transaction_cart_item_stockout_un_selected=0x54050072;
		public static final int lib_transaction_cart_koubei_recommend=0x54050073;
		public static final int lib_transaction_cart_pic_sku_item_disable=0x54050074;
		public static final int lib_transaction_cart_pic_sku_item_selected=0x54050075;
		public static final int lib_transaction_cart_pic_sku_item_selector=0x54050076;
		public static final int lib_transaction_cart_pic_sku_item_un_selected=0x54050077;
		public static final int lib_transaction_cart_promotion_detail_arrow_down=0x54050078;
		public static final int lib_transaction_cart_refund_item_selector=0x54050079;
		public static final int lib_transaction_cart_sku_bg=0x5405007a;
		public static final int lib_transaction_cash_select=0x5405007b;
		public static final int lib_transaction_change_purchase_add_icon=0x5405007c;
		public static final int lib_transaction_check_box=0x5405007d;
		public static final int lib_transaction_check_off=0x5405007e;
		public static final int lib_transaction_check_on=0x5405007f;
		public static final int lib_transaction_checkbox_disable=0x54050080;
		public static final int lib_transaction_chk_off=0x54050081;
		public static final int lib_transaction_chk_on=0x54050082;
		public static final int lib_transaction_clear=0x54050083;
		public static final int lib_transaction_common_dialog_bg=0x54050084;
		public static final int lib_transaction_confirm_order_block_12pd_bg=0x54050085;
		public static final int lib_transaction_confirm_order_block_12pd_no_padding=0x54050086;
		public static final int lib_transaction_confirm_order_block_bg=0x54050087;
		public static final int lib_transaction_confirm_order_block_bottom_bg=0x54050088;
		public static final int lib_transaction_confirm_order_block_top_bg=0x54050089;
		public static final int lib_transaction_coupon_all_over=0x5405008a;
		public static final int lib_transaction_coupon_collect_bg=0x5405008b;
		public static final int lib_transaction_coupon_collected=0x5405008c;
		public static final int lib_transaction_coupon_collected_bg=0x5405008d;
		public static final int lib_transaction_coupon_title_unuse=0x5405008e;
		public static final int lib_transaction_coupon_title_use=0x5405008f;
		public static final int lib_transaction_custom_toast_bg=0x54050090;
		public static final int lib_transaction_default_img=0x54050091;
		public static final int lib_transaction_default_ptr_loading=0x54050092;
		public static final int lib_transaction_defualt_guider_recommend=0x54050093;
		public static final int lib_transaction_delivery_points_switch_selector=0x54050094;
		public static final int lib_transaction_desc_tip_icon=0x54050095;
		public static final int lib_transaction_dialog_bg=0x54050096;
		public static final int lib_transaction_dialog_confrom_btn_bg=0x54050097;
		public static final int lib_transaction_dialog_installment_item_select_bg=0x54050098;
		public static final int lib_transaction_dialog_installment_item_selector_bg=0x54050099;
		public static final int lib_transaction_dialog_installment_item_un_select_bg=0x5405009a;
		public static final int lib_transaction_discount_code_bg=0x5405009b;
		public static final int lib_transaction_display_mall_icon=0x5405009c;
		public static final int lib_transaction_divider=0x5405009d;
		public static final int lib_transaction_divider_15=0x5405009e;
		public static final int lib_transaction_divider_6=0x5405009f;
		public static final int lib_transaction_divider_9=0x540500a0;
		public static final int lib_transaction_divider_horizontal_3=0x540500a1;
		public static final int lib_transaction_divider_horizontal_9=0x540500a2;
		public static final int lib_transaction_edit_address_arrow=0x540500a3;
		public static final int lib_transaction_emergency_tip_arrow=0x540500a4;
		public static final int lib_transaction_emergency_tip_close=0x540500a5;
		public static final int lib_transaction_empty_cart=0x54050124;
		public static final int lib_transaction_expire_item_des_bg=0x540500a6;
		public static final int lib_transaction_fangxin_fuli_icon=0x540500a7;
		public static final int lib_transaction_find_similar_bg=0x540500a8;
		public static final int lib_transaction_fix_id_save_btn_bg=0x540500a9;
		public static final int lib_transaction_fix_id_unsave_btn_bg=0x540500aa;
		public static final int lib_transaction_free_post_icon=0x540500ab;
		public static final int lib_transaction_full_present_tag_bg=0x540500ac;
		/** 间距
		*/
		public static final int lib_transaction_gap_10dp=0x540500ad;
		public static final int lib_transaction_get_coupon=0x540500ae;
		public static final int lib_transaction_gift_card_bg=0x540500af;
		public static final int lib_transaction_gift_card_delete_icon=0x540500b0;
		public static final int lib_transaction_gift_card_head_tab_bg=0x540500b1;
		public static final int lib_transaction_gift_card_unuseful_bg=0x540500b2;
		public static final int lib_transaction_goods_bg_bottom_buy=0x540500b3;
		public static final int lib_transaction_goods_bg_bottom_cart=0x540500b4;
		public static final int lib_transaction_gray_arrow_down=0x540500b5;
		public static final int lib_transaction_gray_arrow_right=0x540500b6;
		public static final int lib_transaction_gray_arrow_up=0x540500b7;
		public static final int lib_transaction_guider_to_recommend=0x540500b8;
		public static final int lib_transaction_ic_add_grey=0x540500b9;
		public static final int lib_transaction_ic_add_normal=0x540500ba;
		public static final int lib_transaction_ic_minus_grey=0x540500bb;
		public static final int lib_transaction_ic_minus_normal=0x540500bc;
		public static final int lib_transaction_icon_ad=0x540500bd;
		public static final int lib_transaction_icon_add_cart=0x540500be;
		/** 回到顶部图标
		*/
		public static final int lib_transaction_icon_back_top=0x540500bf;
		public static final int lib_transaction_icon_close_circle=0x540500c0;
		/** 订单确认页面dialog关闭按钮
		*/
		public static final int lib_transaction_icon_close_dialog=0x540500c1;
		/** 关闭按钮
		*/
		public static final int lib_transaction_icon_close_dialog2=0x540500c2;
		public static final int lib_transaction_icon_right=0x540500c3;
		public static final int lib_transaction_icon_right_red=0x54050125;
		public static final int lib_transaction_icon_wrong=0x540500c4;
		public static final int lib_transaction_installment_check_off=0x540500c5;
		public static final int lib_transaction_installment_check_on=0x540500c6;
		public static final int lib_transaction_installment_checkbox=0x540500c7;
		public static final int lib_transaction_installment_helper_icon=0x540500c8;
		public static final int lib_transaction_installment_loading=0x540500c9;
		public static final int lib_transaction_installment_selected=0x54050126;
		public static final int lib_transaction_installment_unselected=0x54050127;
		public static final int lib_transaction_item_enabled=0x540500ca;
		public static final int lib_transaction_item_normal=0x540500cb;
		public static final int lib_transaction_item_press=0x540500cc;
		public static final int lib_transaction_item_selected=0x540500cd;
		public static final int lib_transaction_item_unuse_selected=0x540500ce;
		public static final int lib_transaction_jump_arrow_right=0x54050128;
		public static final int lib_transaction_load_fail=0x540500cf;
		public static final int lib_transaction_loading_no_data_go_bg=0x540500d0;
		public static final int lib_transaction_local_location_bg=0x540500d1;
		public static final int lib_transaction_location=0x540500d2;
		public static final int lib_transaction_location_icon=0x540500d3;
		public static final int lib_transaction_minus=0x540500d4;
		public static final int lib_transaction_minus_2corners=0x540500d5;
		public static final int lib_transaction_minus_grey=0x540500d6;
		public static final int lib_transaction_minus_grey_2corners=0x540500d7;
		public static final int lib_transaction_minus_normal=0x540500d8;
		public static final int lib_transaction_minus_normal_2corners=0x540500d9;
		public static final int lib_transaction_must_buy_ll_divider=0x540500da;
		public static final int lib_transaction_normal_price_sort=0x540500db;
		public static final int lib_transaction_order_address_div=0x540500dc;
		public static final int lib_transaction_order_change_forbid_icon=0x540500dd;
		public static final int lib_transaction_order_change_selected=0x540500de;
		public static final int lib_transaction_order_change_un_selected=0x540500df;
		public static final int lib_transaction_order_confirm_bottom_arrow=0x540500e0;
		public static final int lib_transaction_order_person_ip_bg=0x540500e1;
		public static final int lib_transaction_order_red_pay_bg=0x540500e2;
		/** 支付完成
		*/
		public static final int lib_transaction_pay_finish=0x540500e3;
		/** 禁用的选择按钮
		*/
		public static final int lib_transaction_pay_method_disable=0x540500e4;
		/** 未选择的选择按钮
		*/
		public static final int lib_transaction_pay_method_normal=0x540500e5;
		/** 选择的支付方式
		*/
		public static final int lib_transaction_pay_method_selected=0x540500e6;
		/** 二维码图标
		*/
		public static final int lib_transaction_pay_qr_icon=0x540500e7;
		public static final int lib_transaction_pay_success_dialog_close_img=0x540500e8;
		public static final int lib_transaction_photo=0x540500e9;
		/** 关闭icon
		*/
		public static final int lib_transaction_photo_close=0x540500ea;
		/** 积分开关：关
		*/
		public static final int lib_transaction_points_switch_off=0x540500eb;
		/** 积分开关：开
		*/
		public static final int lib_transaction_points_switch_on=0x540500ec;
		public static final int lib_transaction_points_switch_selector=0x540500ed;
		public static final int lib_transaction_pop_window_bg_right=0x540500ee;
		public static final int lib_transaction_price_selected_price_sort_down=0x540500ef;
		public static final int lib_transaction_product_mini_sku_model_item_bg=0x540500f0;
		public static final int lib_transaction_product_mini_sku_model_normal=0x540500f1;
		public static final int lib_transaction_product_mini_sku_model_selected=0x540500f2;
		public static final int lib_transaction_product_sku_model_disable=0x540500f3;
		public static final int lib_transaction_product_sku_model_item_bg=0x540500f4;
		public static final int lib_transaction_product_sku_model_normal=0x540500f5;
		public static final int lib_transaction_product_sku_model_selected=0x540500f6;
		public static final int lib_transaction_promotion_detail_close=0x540500f7;
		public static final int lib_transaction_protocol_agree_bg=0x540500f8;
		public static final int lib_transaction_protocol_disagree_bg=0x540500f9;
		public static final int lib_transaction_ptr_flip_anim=0x540500fa;
		public static final int lib_transaction_ptr_flip_reverse_anim=0x540500fb;
		public static final int lib_transaction_ptr_progressbar_anim=0x540500fc;
		public static final int lib_transaction_ptr_rotate_arrow=0x540500fd;
		public static final int lib_transaction_question_mark=0x540500fe;
		public static final int lib_transaction_red_envelope=0x54050129;
		public static final int lib_transaction_red_packe_icon=0x540500ff;
		public static final int lib_transaction_refund_item_selected=0x54050100;
		/** 不支持七天无理由退款icon
		*/
		public static final int lib_transaction_refund_select=0x54050101;
		public static final int lib_transaction_search_location=0x54050102;
		/** 支付方式 选择图标
		*/
		public static final int lib_transaction_select=0x54050103;
		public static final int lib_transaction_select_address_icon=0x54050104;
		public static final int lib_transaction_select_selected_address_icon=0x54050105;
		public static final int lib_transaction_select_un_selected_address_icon=0x54050106;
		public static final int lib_transaction_selected_price_sort_up=0x54050107;
		public static final int lib_transaction_selector=0x54050108;
		public static final int lib_transaction_selector_installment_item_label_bg=0x54050109;
		public static final int lib_transaction_selector_pay_method_view_bg=0x5405010a;
		public static final int lib_transaction_selector_pay_txt_color=0x5405010b;
		public static final int lib_transaction_selector_price_sort=0x5405010c;
		public static final int lib_transaction_selector_text_installment=0x5405010d;
		public static final int lib_transaction_selector_text_installment_promotion=0x5405010e;
		public static final int lib_transaction_shop_footer_label_bg=0x5405010f;
		public static final int lib_transaction_shop_header_get_coupon_icon=0x54050110;
		public static final int lib_transaction_shop_logo=0x54050111;
		/** 店铺向右箭头
		*/
		public static final int lib_transaction_shop_right_arrow=0x54050112;
		public static final int lib_transaction_shopping_cart=0x54050113;
		public static final int lib_transaction_sku_dialog_title_bg=0x54050114;
		public static final int lib_transaction_sku_picker_arrow_down=0x54050115;
		public static final int lib_transaction_spinner_dropdown_selector=0x54050116;
		public static final int lib_transaction_spinner_selected=0x54050117;
		public static final int lib_transaction_time_select_icon=0x54050118;
		public static final int lib_transaction_tip=0x54050119;
		public static final int lib_transaction_tip_backgroud=0x5405011a;
		public static final int lib_transaction_tip_desc_dialog_bg=0x5405011b;
		public static final int lib_transaction_tip_icon=0x5405011c;
		public static final int lib_transaction_toast_bg=0x5405011d;
		/** 分割线icon
		*/
		public static final int lib_transaction_vertical_divider=0x5405011e;
		public static final int lib_transaction_vip=0x5405011f;
		public static final int lib_transaction_wd_guarantee_icon=0x54050120;
		public static final int lib_transaction_wdb_group_more_ic=0x54050121;
		/** 选择自提时间按钮
		*/
		public static final int lib_transaction_ziti_btn=0x54050122;
		public static final int lib_trasaction_trade_switch=0x54050123;
	}
	public static final class id{
		public static final int activity_add_on_items=0x54060000;
		public static final int activity_image_preview=0x54060001;
		public static final int add_cart=0x54060002;
		public static final int add_new_address_btn=0x54060003;
		public static final int add_on_item=0x54060004;
		public static final int add_on_item_des=0x54060005;
		public static final int addition_payment_arrow_icon=0x54060006;
		public static final int addition_payment_info_desc=0x54060007;
		public static final int addition_payment_info_rl=0x54060008;
		public static final int address=0x54060009;
		public static final int address_add=0x540602dd;
		public static final int address_arrow_vIcon=0x5406000a;
		public static final int address_bottom_tv=0x5406000b;
		public static final int address_content_layout=0x5406000c;
		public static final int address_content_rcy=0x5406000d;
		public static final int address_default=0x5406000e;
		public static final int address_des=0x5406000f;
		public static final int address_detail=0x54060010;
		public static final int address_detail_edit=0x54060011;
		public static final int address_detail_tv=0x540602de;
		public static final int address_edit=0x54060012;
		public static final int address_floating_layout=0x54060013;
		public static final int address_icon=0x54060014;
		public static final int address_info=0x54060015;
		public static final int address_layout=0x54060016;
		public static final int address_name=0x54060017;
		public static final int address_name_edit=0x54060018;
		public static final int address_num=0x54060019;
		public static final int address_num_edit=0x5406001a;
		public static final int address_place=0x5406001b;
		public static final int address_recycler_view=0x5406001c;
		public static final int address_select=0x5406001d;
		public static final int address_tip_txt=0x5406001e;
		public static final int address_top_tv=0x5406001f;
		public static final int address_tv=0x54060020;
		public static final int address_txt=0x54060021;
		public static final int address_view=0x54060022;
		public static final int agreement_layout=0x54060023;
		public static final int ai_btn_layout=0x54060024;
		public static final int ai_edit=0x54060025;
		public static final int ai_edit_layout=0x54060026;
		public static final int ai_loadingView=0x54060027;
		public static final int ai_txt_btn=0x54060028;
		public static final int ai_txt_clear=0x54060029;
		public static final int alter_amount=0x5406002a;
		public static final int alter_amount_for_create_order=0x5406002b;
		public static final int amount_alter_view=0x5406002c;
		public static final int amount_detail_view=0x5406002d;
		public static final int app_bar_layout=0x5406002e;
		public static final int area_layout=0x5406002f;
		public static final int area_select=0x54060030;
		public static final int area_select_tv=0x54060031;
		public static final int area_title_tv=0x54060032;
		public static final int area_txt=0x54060033;
		public static final int arrow_iv=0x54060034;
		public static final int arrow_vicon=0x54060035;
		public static final int back=0x54060036;
		public static final int back_cart=0x54060037;
		public static final int back_icon=0x54060038;
		public static final int back_top=0x54060039;
		public static final int bg_store_price_img=0x5406003a;
		public static final int body=0x5406003b;
		public static final int bottom_flow_layout=0x5406003c;
		public static final int bottom_layout=0x5406003d;
		public static final int bottom_tip_ll=0x5406003e;
		public static final int bottom_tip_tv=0x5406003f;
		public static final int btn_add=0x54060040;
		public static final int btn_address_add=0x54060041;
		public static final int btn_minus=0x54060042;
		public static final int buy_now=0x54060043;
		public static final int buyer_num_tv=0x540602df;
		public static final int cancel_btn_img=0x54060044;
		public static final int cancel_button=0x54060045;
		public static final int cancel_tv=0x54060046;
		public static final int card_money_ll=0x54060047;
		public static final int card_name_tv=0x54060048;
		public static final int card_view=0x54060049;
		public static final int cart_cross_act_view=0x5406004a;
		public static final int cart_item=0x5406004b;
		public static final int cart_recycler_view=0x5406004c;
		public static final int cart_shop_item=0x5406004d;
		public static final int cart_tab_view=0x5406004e;
		public static final int change_selectable_ll=0x5406004f;
		public static final int change_selectable_scroll=0x54060050;
		public static final int change_selected_ll=0x54060051;
		public static final int check_select=0x54060052;
		public static final int checkbox=0x54060053;
		public static final int checkbox_all=0x54060054;
		public static final int checkbox_all_parent=0x54060055;
		public static final int checkbox_collect_shop=0x54060056;
		public static final int chk_layout=0x54060057;
		public static final int choice_icon=0x54060058;
		public static final int choice_layout=0x54060059;
		public static final int choice_name_tv=0x5406005a;
		public static final int choice_type_tv=0x5406005b;
		public static final int choose_clear_icon=0x5406005c;
		public static final int choose_content_edit=0x5406005d;
		public static final int city_select=0x5406005e;
		public static final int city_txt=0x5406005f;
		public static final int close_btn=0x54060060;
		public static final int close_dialog=0x54060061;
		public static final int close_img=0x54060062;
		public static final int code=0x54060063;
		public static final int code_txt=0x54060064;
		public static final int collect_layout=0x54060065;
		public static final int commodity_info_ll=0x54060066;
		public static final int commodity_logo=0x54060067;
		public static final int commodity_name_tv=0x54060068;
		public static final int commodity_num_close_img=0x54060069;
		public static final int commodity_num_tip_logo=0x5406006a;
		public static final int commodity_num_tip_tv=0x5406006b;
		public static final int commodity_num_tip_view=0x5406006c;
		public static final int commodity_num_tv=0x5406006d;
		public static final int commodity_one=0x5406006e;
		public static final int commodity_pic_img=0x5406006f;
		public static final int commodity_remind_btn=0x54060070;
		public static final int commodity_two=0x54060071;
		public static final int common_button=0x54060072;
		public static final int common_item_view=0x54060073;
		public static final int confirm_btn=0x54060074;
		public static final int contact_wechat_view=0x54060075;
		public static final int content_bottom=0x54060076;
		public static final int content_category_filter=0x54060077;
		public static final int content_center=0x540602e0;
		public static final int content_desc=0x54060078;
		public static final int content_experience=0x54060079;
		public static final int content_experience_buy_time=0x5406007a;
		public static final int content_filter_category=0x5406007b;
		public static final int content_filter_composite=0x5406007c;
		public static final int content_filter_price=0x5406007d;
		public static final int content_filter_soldcount=0x5406007e;
		public static final int content_filter_sort_price=0x5406007f;
		public static final int content_future_count_down=0x54060080;
		public static final int content_guider_recommend=0x54060081;
		public static final int content_guider_recommend_words=0x54060082;
		public static final int content_head=0x54060083;
		public static final int content_img=0x54060084;
		public static final int content_imgs=0x54060085;
		public static final int content_inner_category_filter=0x54060086;
		public static final int content_installment=0x54060087;
		public static final int content_layout=0x54060088;
		public static final int content_left=0x54060089;
		public static final int content_ll=0x5406008a;
		public static final int content_location=0x5406008b;
		public static final int content_price=0x5406008c;
		public static final int content_promotion=0x5406008d;
		public static final int content_rcy=0x5406008e;
		public static final int content_rlv=0x5406008f;
		public static final int content_scroll_view=0x54060090;
		public static final int content_search=0x54060091;
		public static final int content_speed_pay_detail_desc=0x54060092;
		public static final int content_title=0x54060093;
		public static final int content_top=0x54060094;
		public static final int content_tv=0x54060095;
		public static final int copy_address_arrow=0x54060096;
		public static final int copy_address_ll=0x54060097;
		public static final int counpon_info_ll=0x54060098;
		public static final int country_code=0x54060099;
		public static final int country_code_tv=0x5406009a;
		public static final int country_layout=0x5406009b;
		public static final int country_name=0x5406009c;
		public static final int coupon_grid=0x5406009d;
		public static final int coupon_item=0x5406009e;
		public static final int coupon_limit=0x5406009f;
		public static final int coupon_status=0x540600a0;
		public static final int coupon_status_logo=0x540600a1;
		public static final int coupon_title=0x540600a2;
		public static final int coupon_title_tv=0x540600a3;
		public static final int coupon_type=0x540600a4;
		public static final int coupon_value=0x540600a5;
		public static final int courtesy_card_full_amount=0x540600a6;
		public static final int cross_tax_tv=0x540600a7;
		public static final int custom_key=0x540600a8;
		public static final int custom_value=0x540600a9;
		public static final int custom_view=0x540600aa;
		public static final int custom_wuliu_view=0x540602e1;
		public static final int custom_ziti_view=0x540602e2;
		public static final int day_rv=0x540600ab;
		public static final int day_tv=0x540600ac;
		public static final int default_layout=0x540600ad;
		public static final int default_select=0x540600ae;
		public static final int default_tv=0x540600af;
		public static final int del_button=0x540600b0;
		public static final int delete_button=0x540600b1;
		public static final int deliver_content=0x540600b2;
		public static final int deliver_time_content=0x540600b3;
		public static final int delivery_price=0x540600b4;
		public static final int delivery_select=0x540600b5;
		public static final int delivery_time_content=0x540600b6;
		public static final int delivery_txt=0x540600b7;
		public static final int desc=0x540600b8;
		public static final int desc_tv=0x540600b9;
		public static final int detail_address_total_layout=0x540602e3;
		public static final int dialog_cancel=0x540600ba;
		public static final int dialog_close_img=0x540600bb;
		public static final int dialog_content_view=0x540600bc;
		public static final int dialog_msg=0x540600bd;
		public static final int dialog_rl=0x540600be;
		public static final int dialog_sku=0x540600bf;
		public static final int dialog_title=0x540600c0;
		public static final int dialog_title_tv=0x540600c1;
		public static final int dialog_yes=0x540600c2;
		public static final int discount_close=0x540600c3;
		public static final int discount_code_head_view=0x540600c4;
		public static final int discount_content_view=0x540600c5;
		public static final int discount_item=0x540600c6;
		public static final int discount_label_tv=0x540600c7;
		public static final int discount_name=0x540600c8;
		public static final int discount_reason=0x540600c9;
		public static final int discount_save=0x540600ca;
		public static final int discount_select=0x540600cb;
		public static final int discount_time=0x540600cc;
		public static final int discount_type_tv=0x540600cd;
		public static final int discount_use=0x540600ce;
		public static final int discount_value=0x540600cf;
		public static final int display_mall_img=0x540600d0;
		public static final int divide_line=0x540600d1;
		public static final int divider=0x540600d2;
		public static final int divider_checkbox_collect_shop=0x540600d3;
		public static final int door_number_detail=0x540600d4;
		public static final int door_number_detail_edit=0x540600d5;
		public static final int door_number_edit=0x540602e4;
		public static final int door_number_layout=0x540600d6;
		public static final int dropdown_item_name=0x540600d7;
		public static final int dropdown_item_select_img=0x540600d8;
		public static final int edit_address_view=0x540600d9;
		public static final int edit_delete=0x540600da;
		public static final int edit_item_model=0x540600db;
		public static final int edit_layout=0x540600dc;
		public static final int edit_text=0x540600dd;
		public static final int edt_address=0x540600de;
		public static final int edt_address_view=0x540600df;
		public static final int edt_name=0x540600e0;
		public static final int edt_number=0x540600e1;
		public static final int edt_search=0x540600e2;
		public static final int edt_shop_name=0x540600e3;
		public static final int edt_time=0x540600e4;
		public static final int emergency_tip_content=0x540600e5;
		public static final int endTime_tv=0x540600e6;
		public static final int envelope_img_close=0x540602e5;
		public static final int errorImg=0x540600e7;
		public static final int errorParent=0x540600e8;
		public static final int errorTxt=0x540600e9;
		public static final int experience_content=0x540602e6;
		public static final int experience_des_tv=0x540602e7;
		public static final int experience_head_wdiv=0x540602e8;
		public static final int experience_name_tv=0x540602e9;
		public static final int expire_item=0x540600ea;
		public static final int expire_item_divider_line=0x540600eb;
		public static final int express_delivery_select=0x540600ec;
		public static final int express_type_content=0x540600ed;
		public static final int fake_status_bar=0x540600ee;
		public static final int final_price=0x540600ef;
		public static final int final_price_high=0x540600f0;
		public static final int find_similar=0x540600f1;
		public static final int find_similar_button=0x540600f2;
		public static final int flow_layout=0x540600f3;
		public static final int freight_insuranc_content=0x540600f4;
		public static final int freight_insuranc_desc_tv=0x540600f5;
		public static final int freight_insuranc_title_tv=0x540600f6;
		public static final int freight_view=0x540600f7;
		public static final int full_giving_item_ll=0x540600f8;
		public static final int full_sending_item_ll=0x540600f9;
		public static final int future_count_down=0x540600fa;
		public static final int get_coupon_img=0x540600fb;
		public static final int get_goods=0x540600fc;
		public static final int get_goods_code=0x540600fd;
		public static final int get_goods_code_line=0x540600fe;
		public static final int get_goods_code_view=0x540600ff;
		public static final int gift_arrow_icon=0x54060100;
		public static final int given_amount_tv=0x54060101;
		public static final int go_pay=0x54060102;
		public static final int goto_addon=0x54060103;
		public static final int head_area_layout=0x54060104;
		public static final int head_content_layout=0x54060105;
		public static final int head_price_tv=0x54060106;
		public static final int header_loading_progressbar=0x54060107;
		public static final int header_rotate_view=0x54060108;
		public static final int helper=0x54060109;
		public static final int icon_ll_text_img=0x5406010a;
		public static final int id_card_area=0x5406010b;
		public static final int id_card_view=0x5406010c;
		public static final int id_code_edit=0x5406010d;
		public static final int id_content=0x5406010e;
		public static final int id_edt=0x5406010f;
		public static final int id_ll=0x54060110;
		public static final int id_text=0x54060111;
		public static final int image=0x54060112;
		public static final int img_add_cart=0x54060113;
		public static final int img_back=0x54060114;
		public static final int img_back_top=0x54060115;
		public static final int img_config_layout=0x54060116;
		public static final int img_reduce=0x54060117;
		public static final int img_reduce_close=0x54060118;
		public static final int img_safe_tip=0x54060119;
		public static final int img_scrollView=0x5406011a;
		public static final int img_sku_index=0x5406011b;
		public static final int img_sku_title=0x5406011c;
		public static final int installment=0x5406011d;
		public static final int installment_agreement_icon=0x5406011e;
		public static final int installment_agreement_tv=0x5406011f;
		public static final int installment_desc=0x54060120;
		public static final int installment_detail_ry=0x54060121;
		public static final int installment_expand_rl=0x54060122;
		public static final int installment_layout=0x54060123;
		public static final int installment_ll=0x54060124;
		public static final int installment_load_ll=0x54060125;
		public static final int installment_loading_icon=0x54060126;
		public static final int installment_promotion=0x54060127;
		public static final int installment_scrollView=0x54060128;
		public static final int installment_title_txt=0x54060129;
		public static final int installment_tv=0x5406012a;
		public static final int installment_txt=0x5406012b;
		public static final int installment_view=0x5406012c;
		public static final int interest_instructions_icon=0x5406012d;
		public static final int interest_instructions_ll=0x5406012e;
		public static final int interest_instructions_tv=0x5406012f;
		public static final int invalid_item_img=0x54060130;
		public static final int invalid_item_list=0x54060131;
		public static final int invalid_items_ll=0x54060132;
		public static final int invalid_items_recycle_view=0x54060133;
		public static final int invalid_reason_tv=0x54060134;
		public static final int invalid_shop_head_tv=0x54060135;
		public static final int item_already_in_cart_txt=0x54060136;
		public static final int item_buy_restrict=0x54060137;
		public static final int item_content=0x54060138;
		public static final int item_count_layout=0x54060139;
		public static final int item_count_tv=0x5406013a;
		public static final int item_count_txt=0x5406013b;
		public static final int item_des=0x5406013c;
		public static final int item_des_text_img=0x5406013d;
		public static final int item_des_txt=0x5406013e;
		public static final int item_disable=0x5406013f;
		public static final int item_divider_line=0x54060140;
		public static final int item_divider_line_bottom=0x540602ea;
		public static final int item_expire_info=0x54060141;
		public static final int item_expire_sku=0x54060142;
		public static final int item_footer_clear=0x540602eb;
		public static final int item_img=0x54060143;
		public static final int item_img_layout=0x54060144;
		public static final int item_img_ll=0x54060145;
		public static final int item_info_layout=0x54060146;
		public static final int item_invalid_reason=0x54060147;
		public static final int item_layout=0x54060148;
		public static final int item_ll=0x54060149;
		public static final int item_model=0x5406014a;
		public static final int item_name=0x5406014b;
		public static final int item_num=0x5406014c;
		public static final int item_num_tv=0x5406014d;
		public static final int item_pay_price_ll=0x5406014e;
		public static final int item_pay_price_tv=0x5406014f;
		public static final int item_pay_price_unit_tv=0x54060150;
		public static final int item_pic=0x54060151;
		public static final int item_pics_rlv=0x54060152;
		public static final int item_price=0x54060153;
		public static final int item_prize=0x54060154;
		public static final int item_promotion_tv=0x54060155;
		public static final int item_prompt_des_tv=0x54060156;
		public static final int item_red_txt=0x54060157;
		public static final int item_sales_txt=0x54060158;
		public static final int item_select=0x54060159;
		public static final int item_select_area=0x5406015a;
		public static final int item_sku_name=0x5406015b;
		public static final int item_stock=0x5406015c;
		public static final int item_txt=0x5406015d;
		public static final int items_content=0x5406015e;
		public static final int iv_ad=0x5406015f;
		public static final int iv_arrow=0x54060160;
		public static final int iv_close=0x54060161;
		public static final int iv_emergency_close=0x54060162;
		public static final int iv_location=0x54060163;
		public static final int iv_location1=0x54060164;
		public static final int iv_selected=0x540602ec;
		public static final int jump_tv=0x54060165;
		public static final int key=0x54060166;
		public static final int label_tv=0x54060167;
		public static final int layout_delivery_type=0x54060168;
		public static final int layout_info=0x54060169;
		public static final int layout_menu=0x5406016a;
		public static final int layout_reduce_bg=0x5406016b;
		public static final int layout_reduce_img=0x5406016c;
		public static final int layout_weight=0x5406016d;
		public static final int layout_wuliu=0x5406016e;
		public static final int layout_ziti=0x5406016f;
		public static final int layout_ziti_tip=0x54060170;
		public static final int left_button=0x54060171;
		public static final int left_price_tv=0x54060172;
		public static final int letter_index=0x54060173;
		public static final int letter_name=0x54060174;
		public static final int lib_transaction_activity_country_sel=0x54060175;
		public static final int limit_content_tv=0x54060176;
		public static final int ll_address=0x54060177;
		public static final int ll_content=0x54060178;
		public static final int ll_content_invoice=0x54060179;
		public static final int ll_custom_content=0x5406017a;
		public static final int ll_extra=0x5406017b;
		public static final int ll_integral=0x5406017c;
		public static final int ll_item_parent=0x5406017d;
		public static final int ll_order_confirm=0x5406017e;
		public static final int ll_order_price=0x5406017f;
		public static final int ll_pay_method_type=0x54060180;
		public static final int ll_pay_price=0x54060181;
		public static final int ll_pay_type=0x54060182;
		public static final int ll_refresh_content=0x54060183;
		public static final int ll_tax_price=0x54060184;
		public static final int loadingParent=0x54060185;
		public static final int loadingView=0x54060186;
		public static final int loading_layout=0x54060187;
		public static final int loading_view=0x54060188;
		public static final int local_location_ll=0x54060189;
		public static final int local_location_tv=0x5406018a;
		public static final int look_more_tv=0x5406018b;
		public static final int lottie_loading_view=0x5406018c;
		public static final int main_item_pics_ll=0x5406018d;
		public static final int main_layout=0x5406018e;
		public static final int middie_line=0x5406018f;
		public static final int model=0x54060190;
		public static final int mon_handle_fee_tv=0x54060191;
		public static final int more_btn=0x54060192;
		public static final int more_items_content=0x54060193;
		public static final int more_text=0x54060194;
		public static final int msg_leave=0x54060195;
		public static final int name_edt=0x54060196;
		public static final int name_layout=0x54060197;
		public static final int name_ll=0x54060198;
		public static final int name_tv=0x54060199;
		public static final int new_custom_tag_tv=0x540602ed;
		public static final int noDataImg=0x5406019a;
		public static final int noDataParent=0x5406019b;
		public static final int noDataTxt=0x5406019c;
		public static final int no_address_ll=0x5406019d;
		public static final int no_data_go=0x5406019e;
		public static final int normal_layout=0x5406019f;
		public static final int num_layout=0x540601a0;
		public static final int num_tv=0x540601a1;
		public static final int ok_btn=0x540601a2;
		public static final int ok_button=0x540601a3;
		public static final int ok_tv=0x540601a4;
		public static final int online_select=0x540601a5;
		public static final int online_txt=0x540601a6;
		public static final int order_chk=0x540601a7;
		public static final int order_container=0x540601a8;
		public static final int order_detail=0x540601a9;
		public static final int order_info=0x540601aa;
		public static final int order_recycler_view=0x540601ab;
		public static final int order_title=0x540601ac;
		public static final int ori_price_tv=0x540601ad;
		public static final int original_price=0x540601ae;
		public static final int original_price_tv=0x540601af;
		public static final int original_prize=0x540601b0;
		public static final int overlay=0x540601b1;
		public static final int page_title=0x540601b2;
		public static final int pager=0x540601b3;
		public static final int parent=0x540601b4;
		public static final int pay=0x540601b5;
		public static final int pay_agreement=0x540601b6;
		public static final int pay_area=0x540601b7;
		public static final int pay_btn=0x540601b8;
		public static final int pay_btn_content=0x540601b9;
		public static final int pay_complete=0x540601ba;
		public static final int pay_divider=0x540602ee;
		public static final int pay_img=0x540601bb;
		public static final int pay_layout=0x540601bc;
		public static final int pay_method=0x540601bd;
		public static final int pay_method_first_txt=0x540601be;
		public static final int pay_method_second_txt=0x540601bf;
		public static final int pay_method_title_txt=0x540601c0;
		public static final int pay_method_view=0x540601c1;
		public static final int pay_on_delivery=0x540601c2;
		public static final int pay_online=0x540601c3;
		public static final int pay_price=0x540601c4;
		public static final int pay_random_reduce=0x540601c5;
		public static final int pay_result_address=0x540601c6;
		public static final int pay_result_address_title=0x540601c7;
		public static final int pay_result_name=0x540601c8;
		public static final int pay_result_name_title=0x540601c9;
		public static final int pay_result_phone=0x540601ca;
		public static final int pay_tip=0x540601cb;
		public static final int pay_type_view=0x540601cc;
		public static final int pay_use=0x540601cd;
		public static final int pay_value=0x540601ce;
		public static final int period_deliver_content=0x540601cf;
		public static final int period_desc_tv=0x540601d0;
		public static final int period_start_tv=0x540601d1;
		public static final int person_name=0x540601d2;
		public static final int person_phone=0x540601d3;
		public static final int personal_info_rl=0x540601d4;
		public static final int personal_info_tv=0x540601d5;
		public static final int phone_clear_img=0x540601d6;
		public static final int phone_num_edit=0x540601d7;
		public static final int phone_num_layout=0x540601d8;
		public static final int phone_number_view=0x540601d9;
		public static final int pic_expand_view=0x540601da;
		public static final int place_layout=0x540601db;
		public static final int point_area=0x540601dc;
		public static final int point_promotion_des=0x540601dd;
		public static final int point_switch=0x540601de;
		public static final int point_txt=0x540601df;
		public static final int post_coupon_price_tv=0x540601e0;
		public static final int post_id_explanation_tv=0x540601e1;
		public static final int present_area_ll=0x540601e2;
		public static final int present_content_ll=0x540601e3;
		public static final int present_content_rcy=0x540601e4;
		public static final int present_num_tv=0x540601e5;
		public static final int present_tip_tv=0x540601e6;
		public static final int price_contain_ll=0x540601e7;
		public static final int price_des=0x540601e8;
		public static final int price_des_tv=0x540601e9;
		public static final int price_filter_scrollview=0x540601ea;
		public static final int price_final=0x540601eb;
		public static final int price_layout=0x540601ec;
		public static final int price_range=0x540601ed;
		public static final int price_total=0x540601ee;
		public static final int price_total_dec=0x540601ef;
		public static final int price_total_int=0x540601f0;
		public static final int price_tv=0x540601f1;
		public static final int price_yuan=0x540601f2;
		public static final int province_txt=0x540601f3;
		public static final int qr_code_icon=0x540601f4;
		public static final int rcv_content=0x540601f5;
		public static final int rcv_installment=0x540602ef;
		public static final int rcv_search_content=0x540601f6;
		public static final int receive_phone_number_content=0x540601f7;
		public static final int receive_phone_number_edt=0x540601f8;
		public static final int recharge_amount_tv=0x540601f9;
		public static final int recommend_item=0x540601fa;
		public static final int recommend_item_tv=0x540601fb;
		public static final int recycler_letter_view=0x540601fc;
		public static final int recycler_view=0x540601fd;
		public static final int red_packe_icon=0x540601fe;
		public static final int refresh_header_title=0x540601ff;
		public static final int remind_commodity_btn=0x54060200;
		public static final int remind_pay_bar=0x54060201;
		public static final int required_tv=0x54060202;
		public static final int reset_cart=0x54060203;
		public static final int right_arrow=0x54060204;
		public static final int right_arrow_vicon=0x54060205;
		public static final int right_price_tv=0x54060206;
		public static final int rights_interests_img=0x54060207;
		public static final int rights_interests_layout=0x54060208;
		public static final int rights_interests_tv=0x54060209;
		public static final int root_view=0x5406020a;
		public static final int safe_select_content_txt=0x5406020b;
		public static final int safe_select_price_txt=0x5406020c;
		public static final int safe_select_title_txt=0x5406020d;
		public static final int save_address_btn=0x540602f0;
		public static final int save_btn=0x5406020e;
		public static final int save_layout=0x540602f1;
		public static final int scroll_view=0x5406020f;
		public static final int scroll_view_content=0x54060210;
		public static final int scrollview=0x54060211;
		public static final int search_bar_layout=0x54060212;
		public static final int search_bar_logo=0x54060213;
		public static final int search_tv=0x54060214;
		public static final int select=0x54060215;
		public static final int select_num_tv=0x54060216;
		public static final int select_vicon=0x54060217;
		public static final int selected_indicator=0x54060218;
		public static final int selected_status_icon=0x54060219;
		public static final int selector_icon=0x5406021a;
		public static final int selector_icon_img=0x5406021b;
		public static final int separate_buy_group_view=0x5406021c;
		public static final int settle_balance_tv=0x5406021d;
		public static final int shop_get_coupon=0x5406021e;
		public static final int shop_header=0x5406021f;
		public static final int shop_line=0x540602f2;
		public static final int shop_logo=0x54060220;
		public static final int shop_select=0x54060221;
		public static final int shop_select_area=0x54060222;
		public static final int shopping_live_item=0x54060223;
		public static final int similar_location_content=0x54060224;
		public static final int single_price_rl=0x54060225;
		public static final int sku_close=0x54060226;
		public static final int sku_contain_ll=0x54060227;
		public static final int sku_container=0x54060228;
		public static final int sku_content_fl=0x54060229;
		public static final int sku_content_ll=0x5406022a;
		public static final int sku_content_tv=0x5406022b;
		public static final int sku_info_tv=0x5406022c;
		public static final int sku_layout=0x5406022d;
		public static final int sku_name_tv=0x5406022e;
		public static final int sku_tips_ll=0x5406022f;
		public static final int sku_title=0x54060230;
		public static final int sku_title_layout=0x54060231;
		public static final int sku_top_rl=0x54060232;
		public static final int sku_web_view=0x54060233;
		public static final int spec_tv=0x54060234;
		public static final int sticky_layout=0x54060235;
		public static final int stock_out_tag_tv=0x54060236;
		public static final int store_card_rl=0x54060237;
		public static final int stored_value_gift=0x54060238;
		public static final int stored_value_gift_ll=0x54060239;
		public static final int stored_value_subsidiary_view=0x5406023a;
		public static final int street_des=0x5406023b;
		public static final int street_txt=0x5406023c;
		public static final int stub_sku1=0x5406023d;
		public static final int stub_sku2=0x5406023e;
		public static final int stub_sku3=0x5406023f;
		public static final int subTree=0x54060240;
		public static final int sum_price_tv=0x54060241;
		public static final int swipe=0x540602f3;
		public static final int swipe_refresh=0x54060242;
		public static final int switch_pay=0x54060243;
		public static final int tab_item_indicator=0x54060244;
		public static final int tab_layout=0x54060245;
		public static final int tab_tv=0x54060246;
		public static final int tag_content=0x54060247;
		public static final int tag_tv=0x54060248;
		public static final int tail_price_tv=0x54060249;
		public static final int tax_explanation_tv=0x5406024a;
		public static final int tax_id_ll=0x5406024b;
		public static final int tax_id_tv=0x5406024c;
		public static final int template_name_tv=0x5406024d;
		public static final int text=0x5406024e;
		public static final int text_given=0x5406024f;
		public static final int time_down_count=0x54060250;
		public static final int time_rv=0x54060251;
		public static final int time_tv=0x54060252;
		public static final int time_txt=0x54060253;
		public static final int tip_img=0x54060254;
		public static final int tip_ll=0x54060255;
		public static final int tip_tv=0x54060256;
		public static final int tips_tv=0x54060257;
		public static final int title=0x54060258;
		public static final int title_bar=0x54060259;
		public static final int title_rl=0x5406025a;
		public static final int title_tv=0x5406025b;
		public static final int to_order_btn=0x5406025c;
		public static final int toast=0x5406025d;
		public static final int toolbar=0x5406025e;
		public static final int toolbar_divider=0x5406025f;
		public static final int top_bar_layout=0x54060260;
		public static final int top_content=0x54060261;
		public static final int top_divider=0x54060262;
		public static final int top_layout=0x54060263;
		public static final int top_tip_tv=0x54060264;
		public static final int top_view=0x54060265;
		public static final int total_price=0x54060266;
		public static final int total_reduction_amount_tv=0x54060267;
		public static final int town_txt=0x54060268;
		public static final int transformview1=0x54060269;
		public static final int transformview2=0x5406026a;
		public static final int tv_ad=0x540602f4;
		public static final int tv_address=0x5406026b;
		public static final int tv_address1=0x5406026c;
		public static final int tv_address_detail=0x5406026d;
		public static final int tv_address_detail1=0x5406026e;
		public static final int tv_agreement_suggests=0x5406026f;
		public static final int tv_agreement_tip=0x54060270;
		public static final int tv_business_contract=0x54060271;
		public static final int tv_cancel=0x54060272;
		public static final int tv_cancel_search=0x54060273;
		public static final int tv_clear_expire_item=0x54060274;
		public static final int tv_commodity_name=0x54060275;
		public static final int tv_confirm=0x54060276;
		public static final int tv_contact=0x54060277;
		public static final int tv_content=0x54060278;
		public static final int tv_coupon_scope=0x54060279;
		public static final int tv_coupon_title=0x5406027a;
		public static final int tv_cross_tax_tip=0x5406027b;
		public static final int tv_delivery_time=0x5406027c;
		public static final int tv_delivery_title=0x5406027d;
		public static final int tv_desc=0x5406027e;
		public static final int tv_discount_type=0x5406027f;
		public static final int tv_distance=0x54060280;
		public static final int tv_emergency_des=0x54060281;
		public static final int tv_experience_buy_time=0x54060282;
		public static final int tv_experience_des=0x54060283;
		public static final int tv_experience_name=0x54060284;
		public static final int tv_express_delivery=0x54060285;
		public static final int tv_express_insurance_desc=0x54060286;
		public static final int tv_filter_category=0x54060287;
		public static final int tv_filter_composite=0x54060288;
		public static final int tv_filter_soldcount=0x54060289;
		public static final int tv_filter_sort_price=0x5406028a;
		public static final int tv_go=0x5406028b;
		public static final int tv_go_to_promotion_detail=0x5406028c;
		public static final int tv_goto_make_up=0x5406028d;
		public static final int tv_guider_text=0x5406028e;
		public static final int tv_intra_city=0x5406028f;
		public static final int tv_item_available_date=0x54060290;
		public static final int tv_item_tip=0x54060291;
		public static final int tv_koubei_des=0x540602f5;
		public static final int tv_koubei_name=0x540602f6;
		public static final int tv_koubei_related=0x540602f7;
		public static final int tv_left=0x54060292;
		public static final int tv_location=0x54060293;
		public static final int tv_location_name=0x54060294;
		public static final int tv_location_title=0x54060295;
		public static final int tv_money_flag=0x54060296;
		public static final int tv_name=0x54060297;
		public static final int tv_no_order_reason=0x54060298;
		public static final int tv_num_return_custom=0x540602f8;
		public static final int tv_open_speed_pay=0x54060299;
		public static final int tv_others_cart=0x5406029a;
		public static final int tv_pay_method_type=0x5406029b;
		public static final int tv_pay_tip=0x5406029c;
		public static final int tv_platform_agreement=0x5406029d;
		public static final int tv_price=0x540602f9;
		public static final int tv_price_desc=0x5406029e;
		public static final int tv_price_tag=0x5406029f;
		public static final int tv_promotion_price=0x540602a0;
		public static final int tv_recommend_reason=0x540602a1;
		public static final int tv_red_ruler=0x540602a2;
		public static final int tv_refresh_btn=0x540602a3;
		public static final int tv_refresh_text=0x540602a4;
		public static final int tv_reload_location=0x540602a5;
		public static final int tv_right=0x540602a6;
		public static final int tv_search=0x540602a7;
		public static final int tv_selected=0x540602a8;
		public static final int tv_selected_delivery_type=0x540602a9;
		public static final int tv_selected_invoice_bottom=0x540602aa;
		public static final int tv_selected_invoice_top=0x540602ab;
		public static final int tv_speed_pay=0x540602ac;
		public static final int tv_speed_pay_desc=0x540602ad;
		public static final int tv_speed_pay_detail_desc=0x540602ae;
		public static final int tv_speed_pay_title=0x540602af;
		public static final int tv_technical_support=0x540602b0;
		public static final int tv_time=0x540602b1;
		public static final int tv_tip=0x540602b2;
		public static final int tv_title=0x540602b3;
		public static final int tv_top=0x540602b4;
		public static final int tv_total_price=0x540602b5;
		public static final int tv_total_price_name=0x540602b6;
		public static final int tv_use_condition=0x540602b7;
		public static final int tv_waimai=0x540602b8;
		public static final int tv_weight=0x540602b9;
		public static final int tv_weight_desc=0x540602ba;
		public static final int tv_wuliu=0x540602bb;
		public static final int tv_ziti=0x540602bc;
		public static final int tv_ziti_msg=0x540602bd;
		public static final int tv_ziti_time=0x540602be;
		public static final int txt_acdesc=0x540602bf;
		public static final int txt_acname=0x540602c0;
		public static final int txt_amount=0x540602c1;
		public static final int txt_content=0x540602c2;
		public static final int txt_go_main_page=0x540602c3;
		public static final int txt_integral=0x540602c4;
		public static final int txt_tax_price=0x540602c5;
		public static final int txt_tip=0x540602c6;
		public static final int txt_title=0x540602c7;
		public static final int unable_reason_tv=0x540602c8;
		public static final int unsupport_refund_view=0x540602c9;
		public static final int use_code_btn=0x540602ca;
		public static final int vIcon_price_arrow=0x540602cb;
		public static final int vIcon_question=0x540602cc;
		public static final int vIcon_view=0x540602cd;
		public static final int value=0x540602ce;
		public static final int view_btn_diviver=0x540602cf;
		public static final int view_pager=0x540602d0;
		public static final int view_paytype=0x540602d1;
		public static final int wdb_btn_delete=0x540602fa;
		public static final int wdiv_guider_item_img=0x540602d2;
		public static final int wdiv_head=0x540602d3;
		public static final int wdiv_hongbao=0x540602fb;
		public static final int wdiv_koubei_head=0x540602fc;
		public static final int wdiv_photo=0x540602d4;
		public static final int wdiv_shop_member=0x540602d5;
		public static final int webview=0x540602d6;
		public static final int weex_view=0x540602d7;
		public static final int wording=0x540602d8;
		public static final int write_invoice=0x540602d9;
		public static final int ziti_time_content=0x540602da;
		public static final int ziti_tip_img=0x540602db;
		public static final int zoomable_preview_img=0x540602dc;
	}
	public static final class layout{
		/** 凑单商品页面
		*/
		public static final int lib_transaction_activity_add_on_item=0x54070000;
		/** 物品列表页
		*/
		public static final int lib_transaction_activity_add_on_item_from_order=0x54070001;
		public static final int lib_transaction_activity_address_edit=0x540700cc;
		/** 地址编辑页
		*/
		public static final int lib_transaction_activity_address_edit_v1=0x54070002;
		/**  收货地址列表页
		*/
		public static final int lib_transaction_activity_address_list=0x54070003;
		/** 快速订单地址选择页面
		*/
		public static final int lib_transaction_activity_address_sel_dialog=0x54070004;
		/** 地址选择dialog
		*/
		public static final int lib_transaction_activity_choose_address_dialog=0x54070005;
		/**  国家选择页
		*/
		public static final int lib_transaction_activity_country_sel=0x54070006;
		/** 优惠券dialog
		*/
		public static final int lib_transaction_activity_coupon_dialog=0x54070007;
		public static final int lib_transaction_activity_delivery_address_edit=0x540700cd;
		/** 自提地址编辑页
		*/
		public static final int lib_transaction_activity_delivery_address_edit_v1=0x54070008;
		public static final int lib_transaction_activity_dialog_express_insurance=0x54070009;
		public static final int lib_transaction_activity_dialog_installment=0x540700ce;
		public static final int lib_transaction_activity_dialog_select_deliver_type=0x5407000a;
		public static final int lib_transaction_activity_dialog_select_location=0x5407000b;
		public static final int lib_transaction_activity_dialog_select_location_in_confirm=0x5407000c;
		public static final int lib_transaction_activity_discount_convertibility_dialog=0x5407000d;
		public static final int lib_transaction_activity_discount_dialog=0x5407000e;
		public static final int lib_transaction_activity_fill_in_address_dialog=0x5407000f;
		public static final int lib_transaction_activity_fill_in_delivery_address_dialog=0x54070010;
		/** 找相似页面
		*/
		public static final int lib_transaction_activity_find_similar=0x54070011;
		public static final int lib_transaction_activity_image_preview=0x54070012;
		/** 失效商品dialog
		*/
		public static final int lib_transaction_activity_invalid_items_dialog=0x54070013;
		public static final int lib_transaction_activity_invoice_dialog=0x54070014;
		/** 快速下单sku半屏dialog
		*/
		public static final int lib_transaction_activity_mini_sku_dialog=0x54070015;
		/**  订单确认
		*/
		public static final int lib_transaction_activity_order_confirm=0x54070016;
		/** 订单挽留dialog
		*/
		public static final int lib_transaction_activity_order_retain_pay_dialog=0x54070017;
		/** 下单成功页
		*/
		public static final int lib_transaction_activity_pay_success=0x54070018;
		/** 下单成功Header
		*/
		public static final int lib_transaction_activity_pay_success_header=0x54070019;
		/** 价格类型dialog
		*/
		public static final int lib_transaction_activity_pricetype_dialog=0x5407001a;
		public static final int lib_transaction_activity_self_delivery_address=0x5407001b;
		/**  shopping_cart_activity
		*/
		public static final int lib_transaction_activity_shopping_cart_new=0x5407001c;
		/** SkuActivity类Dialog页面
		*/
		public static final int lib_transaction_activity_sku_dialog=0x5407001d;
		/** 极速下单sku半屏dialog
		*/
		public static final int lib_transaction_activity_speed_sku_dialog=0x5407001e;
		public static final int lib_transaction_add_on_item=0x5407001f;
		public static final int lib_transaction_address_add_item=0x540700cf;
		/** 自定义View addressSelDialog字母项
		*/
		public static final int lib_transaction_address_dialog_letter_sel_item=0x54070020;
		/** 自定义View addressSelDialog
		*/
		public static final int lib_transaction_address_dialog_sel_item=0x54070021;
		public static final int lib_transaction_address_list_item=0x54070022;
		/** 订单确认页面-不能配送地址的头部
		*/
		public static final int lib_transaction_address_unreach_list_header=0x54070023;
		/** 订单确认页面-不能配送地址的item
		*/
		public static final int lib_transaction_address_unreach_list_item=0x54070024;
		public static final int lib_transaction_amount_detail_layout=0x54070025;
		public static final int lib_transaction_balance_single_sort_layout=0x54070026;
		public static final int lib_transaction_cart_double_sub_others_buy=0x540700d0;
		public static final int lib_transaction_cart_expire_footer=0x540700d1;
		/** 失效商品项 底部
		*/
		public static final int lib_transaction_cart_expire_goods_item=0x54070027;
		/** 失效商品项
		*/
		public static final int lib_transaction_cart_expire_item=0x54070028;
		/** cart extra info
		*/
		public static final int lib_transaction_cart_extra_view=0x54070029;
		/** 商品
		*/
		public static final int lib_transaction_cart_item=0x5407002a;
		/** 多订单
		*/
		public static final int lib_transaction_cart_mutil_order_item=0x5407002b;
		public static final int lib_transaction_cart_new_double_sub_others_buy=0x5407002c;
		public static final int lib_transaction_cart_new_others_buy=0x5407002d;
		public static final int lib_transaction_cart_new_sub_others_buy=0x5407002e;
		public static final int lib_transaction_cart_others_buy=0x540700d2;
		public static final int lib_transaction_cart_personal_custom_recommend=0x540700d3;
		/** 赠品主页面
		*/
		public static final int lib_transaction_cart_present_content=0x5407002f;
		public static final int lib_transaction_cart_recommend_header=0x54070030;
		public static final int lib_transaction_cart_shop_act_view=0x54070031;
		public static final int lib_transaction_cart_shop_change_view=0x54070032;
		public static final int lib_transaction_cart_shop_header=0x54070033;
		/** 商品项
		*/
		public static final int lib_transaction_cart_shop_item=0x54070034;
		public static final int lib_transaction_cart_shop_promotion=0x54070035;
		public static final int lib_transaction_cart_shop_promotion_inadd=0x54070036;
		/** 购物车主页Tab布局
		*/
		public static final int lib_transaction_cart_tab_view=0x54070037;
		/** 可选换购商品
		*/
		public static final int lib_transaction_change_selectable_item_layout=0x54070038;
		/** 可选换购更多
		*/
		public static final int lib_transaction_change_selectable_more_layout=0x54070039;
		/** 已选换购
		*/
		public static final int lib_transaction_change_selected_item_layout=0x5407003a;
		/** 已选换购更多
		*/
		public static final int lib_transaction_change_selected_more_layout=0x5407003b;
		public static final int lib_transaction_choice_dialog_item=0x5407003c;
		public static final int lib_transaction_common_dialog=0x5407003d;
		/** 通用标题栏
		*/
		public static final int lib_transaction_common_toolbar=0x5407003e;
		/**  国家选择项
		*/
		public static final int lib_transaction_country_item=0x5407003f;
		/** 优惠券代码输入行
		*/
		public static final int lib_transaction_coupon_code_item=0x54070040;
		/** 优惠券网格布局
		*/
		public static final int lib_transaction_coupon_grid_item=0x54070041;
		/**  优惠券列表
		*/
		public static final int lib_transaction_coupon_item=0x54070042;
		public static final int lib_transaction_custom_info_temp_name=0x54070043;
		public static final int lib_transaction_custom_toast=0x54070044;
		public static final int lib_transaction_day_adapter_item=0x54070045;
		/** 送货认证开关
		*/
		public static final int lib_transaction_delivery_certify=0x54070046;
		public static final int lib_transaction_dialog_choice_select=0x54070047;
		/** 点击下单，确认信息dialog
		*/
		public static final int lib_transaction_dialog_confirm_order=0x54070048;
		/** 购物车满赠最优价格弹窗
		*/
		public static final int lib_transaction_dialog_fragmet_cart_promotion_detail=0x54070049;
		public static final int lib_transaction_dialog_fragmet_select_goods_balance=0x5407004a;
		public static final int lib_transaction_dialog_gift_card_layout=0x5407004b;
		public static final int lib_transaction_dialog_installment_item=0x5407004c;
		/** 不带属性的dialog
		*/
		public static final int lib_transaction_dialog_no_title_layout=0x5407004d;
		/** 极速下单，开启提示dialog
		*/
		public static final int lib_transaction_dialog_open_speed_pay=0x5407004e;
		public static final int lib_transaction_dialog_pay_method_layout=0x5407004f;
		/** 赠品选择dialog
		*/
		public static final int lib_transaction_dialog_present_select_item_layout=0x54070050;
		/** 赠品选择dialog
		*/
		public static final int lib_transaction_dialog_present_select_layout=0x54070051;
		public static final int lib_transaction_dialog_self_delivery_tip=0x54070052;
		/** 确认订单等页面 税费补齐提示dialog
		*/
		public static final int lib_transaction_dialog_tax_fix_info=0x54070053;
		public static final int lib_transaction_dialog_time_select=0x54070054;
		/** 优惠券列表
		*/
		public static final int lib_transaction_discount_coupon_list_item=0x54070055;
		/** 不可用优惠券listitem
		*/
		public static final int lib_transaction_discount_coupon_reason_list_item=0x54070056;
		/** discount加载默认组件
		*/
		public static final int lib_transaction_discount_default=0x54070057;
		public static final int lib_transaction_discount_items=0x54070058;
		/** 折扣code listView
		*/
		public static final int lib_transaction_discount_list_item=0x54070059;
		/** 不可用折扣code lv
		*/
		public static final int lib_transaction_discount_reason_list_item=0x5407005a;
		/** 分割线
		*/
		public static final int lib_transaction_divide_line_view=0x5407005b;
		/** 空购物车页面
		*/
		public static final int lib_transaction_empty_cart_view=0x5407005c;
		/** 热销宝贝列表项
		*/
		public static final int lib_transaction_expire_recommand_item_grid=0x5407005d;
		public static final int lib_transaction_expire_recommand_list_item=0x540700d4;
		/** 底部潜在推荐宝贝
		*/
		public static final int lib_transaction_expire_recommend_grid_view=0x5407005e;
		public static final int lib_transaction_expire_recommend_header=0x540700d5;
		/** 潜在推荐宝贝Item
		*/
		public static final int lib_transaction_expire_recommend_item_view=0x5407005f;
		/** 热销页面-列表-footer
		*/
		public static final int lib_transaction_expire_recommend_list_footer=0x54070060;
		public static final int lib_transaction_fast_order_sku_model_layout=0x54070061;
		public static final int lib_transaction_fix_id_explanation=0x54070062;
		public static final int lib_transaction_fix_id_tip=0x54070063;
		/** 浮标详细地址
		*/
		public static final int lib_transaction_floating_address_view=0x54070064;
		public static final int lib_transaction_fragment_img_pager_layout=0x54070065;
		/**  購物車
		*/
		public static final int lib_transaction_fragment_shopping_cart=0x54070066;
		/** 全失效大标题布局
		*/
		public static final int lib_transaction_full_invalid_item_layout=0x54070067;
		/** 礼品卡head tab布局
		*/
		public static final int lib_transaction_gift_card_head_tab=0x54070068;
		/** 礼品卡tablayout
		*/
		public static final int lib_transaction_gift_card_tab=0x54070069;
		/** 礼品卡无可用item
		*/
		public static final int lib_transaction_gift_card_unuseful=0x5407006a;
		/** 礼品卡可用item
		*/
		public static final int lib_transaction_gift_card_useful=0x5407006b;
		/** 空数据布局-推荐宝贝
		*/
		public static final int lib_transaction_head_recommend=0x5407006c;
		public static final int lib_transaction_installment_sub_item=0x5407006d;
		/** 失效商品dialog  item
		*/
		public static final int lib_transaction_invalid_goods_dialog_item=0x5407006e;
		public static final int lib_transaction_invalid_item_layout=0x5407006f;
		/** 购物车最优价格弹窗item_cart_promotion_detail
		*/
		public static final int lib_transaction_item_cart_promotion_detail=0x54070070;
		public static final int lib_transaction_item_cart_tab=0x54070071;
		/** 数量调整
		*/
		public static final int lib_transaction_item_count_alter=0x54070072;
		public static final int lib_transaction_item_installment=0x540700d6;
		/** 分页潜在推荐宝贝Item
		*/
		public static final int lib_transaction_item_recoomend_guider=0x54070073;
		public static final int lib_transaction_item_tip_pop_window=0x54070074;
		public static final int lib_transaction_item_unuse_dicount=0x54070075;
		/** item-view-discount
		*/
		public static final int lib_transaction_item_view_discount=0x54070076;
		/** item-view-gift-card
		*/
		public static final int lib_transaction_item_view_gift_card=0x54070077;
		/** item-view-pricetype
		*/
		public static final int lib_transaction_item_view_pricetype=0x54070078;
		/** item-view-发票
		*/
		public static final int lib_transaction_item_view_write_invoice=0x54070079;
		public static final int lib_transaction_layout_self_delivery_address_item=0x5407007a;
		/** 加载更多布局
		*/
		public static final int lib_transaction_list_footer=0x5407007b;
		/** 其他卖家推荐
		*/
		public static final int lib_transaction_list_other_cart=0x5407007c;
		/** 加动画Loading布局
		*/
		public static final int lib_transaction_loading_view=0x5407007d;
		/** 长按弹窗
		*/
		public static final int lib_transaction_long_click_dialog=0x5407007e;
		/** 快速下单模式Dialog
		*/
		public static final int lib_transaction_mini_sku_model_layout=0x5407007f;
		/** 搭配购频道页
		*/
		public static final int lib_transaction_must_buy_area_view=0x54070080;
		/** 搭配购推荐商品
		*/
		public static final int lib_transaction_must_buy_item_view=0x54070081;
		public static final int lib_transaction_old_discount_list_item=0x54070082;
		public static final int lib_transaction_old_discount_reason_list_item=0x54070083;
		public static final int lib_transaction_order_bottom_support_text_view=0x54070084;
		/** 修改地址 和 支付方式变更的通知
		*/
		public static final int lib_transaction_order_change_item_layout=0x54070085;
		/** 订单确认单营业执照，平台协议布局
		*/
		public static final int lib_transaction_order_confirm_shop_item=0x54070086;
		/** 物品关税类提示
		*/
		public static final int lib_transaction_order_cross_tax_tip_item=0x54070087;
		public static final int lib_transaction_order_custom_info_view=0x54070088;
		/** 订单-过期item
		*/
		public static final int lib_transaction_order_expire_item=0x54070089;
		public static final int lib_transaction_order_header=0x5407008a;
		/** 订单确认分期
		*/
		public static final int lib_transaction_order_installment=0x5407008b;
		/** 失效商品
		*/
		public static final int lib_transaction_order_invalid_items=0x5407008c;
		/** 订单项
		*/
		public static final int lib_transaction_order_item=0x5407008d;
		public static final int lib_transaction_order_safe_select_member_layout=0x5407008e;
		/** 修改地址 和 支付方式变更的通知
		*/
		public static final int lib_transaction_order_shop_change_view=0x5407008f;
		/** 折扣信息
		*/
		public static final int lib_transaction_order_shop_discount_item=0x54070090;
		public static final int lib_transaction_order_shop_full_giving_view=0x54070091;
		public static final int lib_transaction_order_shop_full_send_view=0x54070092;
		/** 底部
		*/
		public static final int lib_transaction_order_shop_item_footer=0x54070093;
		/** 订单头部，放置图标和name
		*/
		public static final int lib_transaction_order_shop_item_header=0x54070094;
		public static final int lib_transaction_order_store_price=0x54070095;
		/** 不支持退换货item
		*/
		public static final int lib_transaction_order_unsupported_refund_item=0x54070096;
		/** 支付成功dialog
		*/
		public static final int lib_transaction_pay_success_dialog_layout=0x54070097;
		public static final int lib_transaction_pic_item=0x54070098;
		public static final int lib_transaction_point_item=0x54070099;
		/** PriceType listItem
		*/
		public static final int lib_transaction_price_type_list_item=0x5407009a;
		public static final int lib_transaction_product_mini_sku_model_item=0x5407009b;
		/** sku模块item
		*/
		public static final int lib_transaction_product_sku_model_item=0x5407009c;
		/** 图文并包sku模块item
		*/
		public static final int lib_transaction_product_sku_pic_model_item=0x5407009d;
		/** 下拉刷新header布局
		*/
		public static final int lib_transaction_refresh_header=0x5407009e;
		/** 已赠送商品项
		*/
		public static final int lib_transaction_send_item_view=0x5407009f;
		public static final int lib_transaction_seperate_buy_group_layout=0x540700a0;
		public static final int lib_transaction_seperate_buy_item_layout=0x540700a1;
		public static final int lib_transaction_shop_custom_pic_item=0x540700a2;
		public static final int lib_transaction_shop_date_custom_item=0x540700a3;
		public static final int lib_transaction_shop_delivery_custom_item=0x540700a4;
		public static final int lib_transaction_shop_delivery_view=0x540700a5;
		public static final int lib_transaction_sku_dialog_installment_item=0x540700a6;
		public static final int lib_transaction_sku_dialog_installment_layout=0x540700a7;
		public static final int lib_transaction_sku_dialog_pay_method_layout=0x540700a8;
		/** 商品数量调整
		*/
		public static final int lib_transaction_sku_item_count_alter=0x540700a9;
		/** sku模块
		*/
		public static final int lib_transaction_sku_model_layout=0x540700aa;
		public static final int lib_transaction_speed_order_address_view=0x540700ab;
		public static final int lib_transaction_speed_order_custom_view=0x540700ac;
		/** discount-store item
		*/
		public static final int lib_transaction_speed_order_discount_item=0x540700ad;
		public static final int lib_transaction_speed_order_freight_view=0x540700ae;
		public static final int lib_transaction_speed_order_id_card_view=0x540700af;
		public static final int lib_transaction_speed_order_pay_type_view=0x540700b0;
		public static final int lib_transaction_speed_order_phone_number_view=0x540700b1;
		public static final int lib_transaction_speed_unsupport_refund_view=0x540700b2;
		public static final int lib_transaction_spinner_adapter_item=0x540700b3;
		/** 下拉列表item
		*/
		public static final int lib_transaction_spinner_dropdown_item=0x540700b4;
		/** 自定义View StickyScrollView
		*/
		public static final int lib_transaction_sticky_layout=0x540700b5;
		/** 储值余额item
		*/
		public static final int lib_transaction_store_value_subsidiary_item=0x540700b6;
		/** 储值
		*/
		public static final int lib_transaction_stored_value_subsidiary_layout=0x540700b7;
		public static final int lib_transaction_text_imgs=0x540700b8;
		public static final int lib_transaction_time_adapter_item=0x540700b9;
		public static final int lib_transaction_time_down_count_dialog=0x540700ba;
		public static final int lib_transaction_tip_desc_layout=0x540700bb;
		public static final int lib_transaction_toast_layout=0x540700bc;
		public static final int lib_transaction_undiscount_title=0x540700bd;
		/** 不可无理由退换货页面
		*/
		public static final int lib_transaction_unsupport_refund_activity=0x540700be;
		public static final int lib_transaction_view_add_on_item_from_order=0x540700bf;
		/** 地址分类标签
		*/
		public static final int lib_transaction_view_category=0x540700c0;
		/** 底部支付栏
		*/
		public static final int lib_transaction_view_confirm_pay=0x540700c1;
		/** 地址编辑块
		*/
		public static final int lib_transaction_view_edit_address=0x540700c2;
		public static final int lib_transaction_view_express_type=0x540700c3;
		public static final int lib_transaction_view_img_expand=0x540700c4;
		/** 支付方式-信用卡分期
		*/
		public static final int lib_transaction_view_installment=0x540700c5;
		/** 商品项门店价格
		*/
		public static final int lib_transaction_view_item_store_price=0x540700c6;
		/** 订单确认页面支付方式
		*/
		public static final int lib_transaction_view_pay_method=0x540700c7;
		/** 订单优惠券，信用卡支付类型 共有基础View
		*/
		public static final int lib_transaction_view_pay_type=0x540700c8;
		/** 个人地址信息地址栏
		*/
		public static final int lib_transaction_view_personal_address=0x540700c9;
		public static final int lib_transaction_view_price_filter=0x540700ca;
		public static final int lib_transaction_view_shopping_cart_tip=0x540700d7;
		public static final int lib_transaction_view_similar_tip=0x540700cb;
	}
	public static final class string{
		/** 添加新地址
		*/
		public static final int lib_transaction_add_address=0x54080000;
		/** 加入购物车
		*/
		public static final int lib_transaction_add_cart=0x54080001;
		/**  商品加入购物车失败
		*/
		public static final int lib_transaction_add_cart_fail=0x54080002;
		/**  商品加入购物车成功
		*/
		public static final int lib_transaction_add_cart_success=0x54080003;
		public static final int lib_transaction_address_address_hint=0x54080004;
		public static final int lib_transaction_address_default=0x54080005;
		public static final int lib_transaction_address_del_failed=0x54080006;
		public static final int lib_transaction_address_delete=0x54080007;
		public static final int lib_transaction_address_delivery_address_hint=0x54080008;
		public static final int lib_transaction_address_delivery_door_number_hint=0x54080009;
		public static final int lib_transaction_address_detail=0x5408000a;
		/** 门牌号
		*/
		public static final int lib_transaction_address_door_number=0x5408000b;
		/** hint
		*/
		public static final int lib_transaction_address_door_number_hint=0x5408000c;
		public static final int lib_transaction_address_in=0x5408000d;
		public static final int lib_transaction_address_name=0x5408000e;
		public static final int lib_transaction_address_name_hint=0x5408000f;
		/** 手机号码
		*/
		public static final int lib_transaction_address_num=0x54080010;
		public static final int lib_transaction_address_num_hint=0x54080011;
		public static final int lib_transaction_address_place=0x54080012;
		public static final int lib_transaction_address_street=0x54080013;
		public static final int lib_transaction_agreement_order_type2=0x54080081;
		public static final int lib_transaction_agreement_order_type3or4=0x54080082;
		/** 通知
		*/
		public static final int lib_transaction_attention=0x54080014;
		/** 票据
		*/
		public static final int lib_transaction_bill=0x54080015;
		/** 立即购买
		*/
		public static final int lib_transaction_buy_now=0x54080016;
		/** 取消
		*/
		public static final int lib_transaction_cancel=0x54080017;
		/** 清空购物车
		*/
		public static final int lib_transaction_cart_clear=0x54080018;
		/** 清除失效商品
		*/
		public static final int lib_transaction_cart_expire_item_clean=0x54080019;
		/** 删除
		*/
		public static final int lib_transaction_cart_item_del=0x5408001a;
		/** 小计
		*/
		public static final int lib_transaction_cart_total=0x5408001b;
		/** 收藏
		*/
		public static final int lib_transaction_collect=0x5408001c;
		public static final int lib_transaction_collect_shop=0x5408001d;
		/** 单品券
		*/
		public static final int lib_transaction_coupon_type_item=0x5408001e;
		/** 店铺券
		*/
		public static final int lib_transaction_coupon_type_shop=0x5408001f;
		public static final int lib_transaction_cross_tax_id=0x54080020;
		/** 请填写您的身份证号，以便顺利通过海关。
		*/
		public static final int lib_transaction_cross_tax_need_id_code=0x54080021;
		public static final int lib_transaction_default_address=0x54080022;
		/** 删除
		*/
		public static final int lib_transaction_delete=0x54080023;
		public static final int lib_transaction_delivery_price=0x54080024;
		/** 加载失败，点击重新加载
		*/
		public static final int lib_transaction_error_click_reload=0x54080025;
		/** 加载失败
		*/
		public static final int lib_transaction_error_load=0x54080026;
		public static final int lib_transaction_expire_recommend_sales=0x54080027;
		public static final int lib_transaction_failure=0x54080028;
		/** 找相似
		*/
		public static final int lib_transaction_find_similar=0x54080029;
		/** 立即领取
		*/
		public static final int lib_transaction_get_coupon=0x5408002a;
		/** 领取成功
		*/
		public static final int lib_transaction_get_coupon_success=0x5408002b;
		/** 领取
		*/
		public static final int lib_transaction_get_shop_coupon=0x5408002c;
		public static final int lib_transaction_got=0x5408002d;
		public static final int lib_transaction_goto_add_on_item=0x5408002e;
		public static final int lib_transaction_guess_u_like=0x5408002f;
		public static final int lib_transaction_installment_description=0x54080030;
		public static final int lib_transaction_item_already_in_cart=0x54080031;
		/** %s件起购，数量不能小于%s件哦！
		*/
		public static final int lib_transaction_item_buy_minimumLimit=0x54080032;
		/** 本商品一次只需购买%s件
		*/
		public static final int lib_transaction_item_buy_restrict=0x54080033;
		/** 共%s件
		*/
		public static final int lib_transaction_item_count=0x54080034;
		public static final int lib_transaction_item_del_failed=0x54080035;
		public static final int lib_transaction_item_del_success=0x54080036;
		/** 数量 %d
		*/
		public static final int lib_transaction_item_num=0x54080037;
		public static final int lib_transaction_item_num_least_one=0x54080038;
		/** 库存：%d件
		*/
		public static final int lib_transaction_item_stock=0x54080039;
		/** 留言
		*/
		public static final int lib_transaction_msg=0x5408003a;
		public static final int lib_transaction_msg_hint=0x5408003b;
		/**  留言长度超限
		*/
		public static final int lib_transaction_msg_too_long=0x5408003c;
		/**  当前商品不支持该地区购买
		*/
		public static final int lib_transaction_no_address=0x5408003d;
		public static final int lib_transaction_no_data_add_on=0x5408003e;
		public static final int lib_transaction_no_data_add_on_go=0x5408003f;
		public static final int lib_transaction_no_data_recommend=0x54080040;
		public static final int lib_transaction_no_match_address=0x54080041;
		public static final int lib_transaction_no_more_item=0x54080042;
		/** 确认订单
		*/
		public static final int lib_transaction_order_confirm=0x54080043;
		public static final int lib_transaction_order_pay_direct=0x54080083;
		public static final int lib_transaction_order_pay_guarantee=0x54080084;
		public static final int lib_transaction_order_switch_pay=0x54080085;
		public static final int lib_transaction_pay_address=0x54080044;
		/** 余额支付
		*/
		public static final int lib_transaction_pay_by_money=0x54080045;
		/** 积分支付
		*/
		public static final int lib_transaction_pay_by_point=0x54080046;
		/** 身份证
		*/
		public static final int lib_transaction_pay_id_code=0x54080047;
		public static final int lib_transaction_pay_id_code_need=0x54080048;
		/** 稍后支付
		*/
		public static final int lib_transaction_pay_later=0x54080049;
		/** 支付方式
		*/
		public static final int lib_transaction_pay_method=0x5408004a;
		/** 请填写您的身份证号，以便正常购买并通过海关
		*/
		public static final int lib_transaction_pay_need_id_code=0x5408004b;
		/** 请填写收货地址
		*/
		public static final int lib_transaction_pay_no_address=0x5408004c;
		/** 立即支付
		*/
		public static final int lib_transaction_pay_now=0x5408004d;
		/** 货到付款
		*/
		public static final int lib_transaction_pay_on_delivery=0x5408004e;
		public static final int lib_transaction_pay_online=0x5408004f;
		/** 收货人：
		*/
		public static final int lib_transaction_pay_person_name=0x54080050;
		/** 设置支付密码
		*/
		public static final int lib_transaction_pay_reset_pass=0x54080051;
		public static final int lib_transaction_pay_result_tip=0x54080052;
		/** 合计
		*/
		public static final int lib_transaction_pay_total=0x54080053;
		public static final int lib_transaction_payresult_title=0x54080054;
		public static final int lib_transaction_please_select=0x54080055;
		/** 提示
		*/
		public static final int lib_transaction_prompt=0x54080056;
		/** 温馨提示
		*/
		public static final int lib_transaction_prompt_default=0x54080057;
		/** 下拉刷新
		*/
		public static final int lib_transaction_ptr=0x54080058;
		/** 下拉刷新
		*/
		public static final int lib_transaction_ptr_pull=0x54080059;
		/** 松手刷新
		*/
		public static final int lib_transaction_ptr_release=0x5408005a;
		public static final int lib_transaction_recommend_already_bottom=0x5408005b;
		public static final int lib_transaction_recommend_below=0x5408005c;
		/** 热销宝贝
		*/
		public static final int lib_transaction_recommend_sales=0x5408005d;
		public static final int lib_transaction_reset=0x5408005e;
		public static final int lib_transaction_rmb=0x5408005f;
		public static final int lib_transaction_sample_address=0x54080060;
		public static final int lib_transaction_sample_discount_type=0x54080061;
		public static final int lib_transaction_sample_discount_value=0x54080062;
		public static final int lib_transaction_sample_num=0x54080063;
		public static final int lib_transaction_sample_post_address=0x54080064;
		public static final int lib_transaction_sample_post_user=0x54080065;
		public static final int lib_transaction_sample_user_name=0x54080066;
		/**  保存
		*/
		public static final int lib_transaction_save=0x54080067;
		public static final int lib_transaction_server_error=0x54080068;
		public static final int lib_transaction_shop_coupon_no=0x54080069;
		/** 您的购物车是空的
		*/
		public static final int lib_transaction_shopping_cart_empty=0x5408006a;
		public static final int lib_transaction_sku=0x5408006b;
		/** 立即付款
		*/
		public static final int lib_transaction_speed_pay=0x5408006c;
		public static final int lib_transaction_total=0x5408006d;
		public static final int lib_transaction_url_h5_cart_daily=0x5408006e;
		public static final int lib_transaction_url_h5_cart_online=0x5408006f;
		public static final int lib_transaction_url_h5_cart_pre=0x54080070;
		public static final int lib_transaction_url_h5_order_daily=0x54080071;
		public static final int lib_transaction_url_h5_order_online=0x54080072;
		public static final int lib_transaction_url_h5_order_pre=0x54080073;
		public static final int lib_transaction_url_nav_add_cart=0x54080074;
		public static final int lib_transaction_url_nav_address=0x54080075;
		public static final int lib_transaction_url_nav_address_edit=0x54080076;
		public static final int lib_transaction_url_nav_cart=0x54080077;
		public static final int lib_transaction_url_nav_mini_sku_default=0x54080078;
		public static final int lib_transaction_url_nav_order_mix=0x54080079;
		public static final int lib_transaction_url_nav_sku=0x5408007a;
		public static final int lib_transaction_url_nav_sku_default=0x5408007b;
		public static final int lib_transaction_url_nav_speed_order=0x5408007c;
		public static final int lib_transaction_url_pay_success=0x5408007d;
		public static final int lib_transaction_url_similar=0x5408007e;
		public static final int lib_transaction_yes=0x5408007f;
		public static final int lib_transaction_yuan=0x54080080;
	}
	public static final class style{
		public static final int lib_transaction_Cart_Check=0x54090000;
		public static final int lib_transaction_Check=0x54090001;
		public static final int lib_transaction_Delivery_Points_Switch=0x54090002;
		public static final int lib_transaction_Points_Switch=0x54090003;
		public static final int lib_transaction_Ptr_ProgressBar_Style=0x54090004;
		public static final int lib_transaction_Ptr_Pull_Style=0x54090005;
		public static final int lib_transaction_Ptr_Refreshing_Font_Style=0x54090006;
		public static final int lib_transaction_Ptr_Refreshing_Style=0x54090007;
		public static final int lib_transaction_Ptr_Release_Style=0x54090008;
		public static final int lib_transaction_Refresh_Header_Height_Style=0x54090009;
		public static final int lib_transaction_Sdk_Theme=0x5409000a;
		public static final int lib_transaction_Top_Bar_Back_Style=0x5409000b;
		public static final int lib_transaction_Top_Bar_More_Style=0x5409000c;
		public static final int lib_transaction_Top_Bar_Style=0x5409000d;
		public static final int lib_transaction_Top_Bar_Title_Style=0x5409000e;
		public static final int lib_transaction_cash_coupon_Check=0x5409000f;
		public static final int lib_transaction_confirm_tip_text=0x54090010;
		public static final int lib_transaction_dialog=0x54090011;
		public static final int lib_transaction_dialog_anim=0x54090012;
		public static final int lib_transaction_gift_card_Check=0x54090013;
		public static final int lib_transaction_popup_menu_anim=0x54090014;
		public static final int lib_transaction_refund_Check=0x54090015;
		public static final int lib_transaction_tabLayoutTextStyle=0x54090016;
	}
	public static final class styleable{
		public static final int[] lib_transaction={
			0x54020007, 0x54020008, 0x54020009, 0x5402000a,
			0x5402000b, 0x5402000c, 0x5402000f, 0x54020010,
			0x54020011, 0x54020012
		};
		public static final int[] lib_transaction_TransactionFlowLayout={
			0x54020003, 0x54020004
		};
		/** 水平向左间距
			<p>必须是 dimension 值。
	<p>可以是像“<code>12dp</code>”，“<code>15px</code>”这样的值
			@attr ref com.jalnelix.transaction.R.styleable#lib_transaction_TransactionFlowLayout_lib_transaction_flowHorizontalSpace
		*/
		public static final int lib_transaction_TransactionFlowLayout_lib_transaction_flowHorizontalSpace=0;
		/** 垂直向下间距
			<p>必须是 dimension 值。
	<p>可以是像“<code>12dp</code>”，“<code>15px</code>”这样的值
			@attr ref com.jalnelix.transaction.R.styleable#lib_transaction_TransactionFlowLayout_lib_transaction_flowVerticalSpace
		*/
		public static final int lib_transaction_TransactionFlowLayout_lib_transaction_flowVerticalSpace=1;
		public static final int[] lib_transaction_TransactionItemView={
			0x54020005
		};
		/** Item 来源
			<p>必须是 integer 值。
			@attr ref com.jalnelix.transaction.R.styleable#lib_transaction_TransactionItemView_lib_transaction_from
		*/
		public static final int lib_transaction_TransactionItemView_lib_transaction_from=0;
		public static final int[] lib_transaction_TransactionPriceTextView={
			0x54020000, 0x54020001, 0x54020002
		};
		/** 头部代表价格的字体大小
			<p>必须是 dimension 值。
	<p>可以是像“<code>12dp</code>”，“<code>15px</code>”这样的值
			@attr ref com.jalnelix.transaction.R.styleable#lib_transaction_TransactionPriceTextView_lib_transaction_PriceTextViewHeadSize
		*/
		public static final int lib_transaction_TransactionPriceTextView_lib_transaction_PriceTextViewHeadSize=0;
		/** 小数点的字体大小
			<p>必须是 dimension 值。
	<p>可以是像“<code>12dp</code>”，“<code>15px</code>”这样的值
			@attr ref com.jalnelix.transaction.R.styleable#lib_transaction_TransactionPriceTextView_lib_transaction_PriceTextViewPointSize
		*/
		public static final int lib_transaction_TransactionPriceTextView_lib_transaction_PriceTextViewPointSize=1;
		/** 末尾的的字体大小
			<p>必须是 dimension 值。
	<p>可以是像“<code>12dp</code>”，“<code>15px</code>”这样的值
			@attr ref com.jalnelix.transaction.R.styleable#lib_transaction_TransactionPriceTextView_lib_transaction_PriceTextViewTailSize
		*/
		public static final int lib_transaction_TransactionPriceTextView_lib_transaction_PriceTextViewTailSize=2;
		public static final int[] lib_transaction_TransactionTextViewWithImg={
			0x54020006, 0x5402000d, 0x5402000e
		};
		/** icon和文字的距离
			<p>必须是 dimension 值。
	<p>可以是像“<code>12dp</code>”，“<code>15px</code>”这样的值
			@attr ref com.jalnelix.transaction.R.styleable#lib_transaction_TransactionTextViewWithImg_lib_transaction_iconLeftMargin
		*/
		public static final int lib_transaction_TransactionTextViewWithImg_lib_transaction_iconLeftMargin=0;
		/** 文字颜色
			<p>必须是 color 值。
			@attr ref com.jalnelix.transaction.R.styleable#lib_transaction_TransactionTextViewWithImg_lib_transaction_textColor
		*/
		public static final int lib_transaction_TransactionTextViewWithImg_lib_transaction_textColor=1;
		/** 文字大小
			<p>必须是 dimension 值。
	<p>可以是像“<code>12dp</code>”，“<code>15px</code>”这样的值
			@attr ref com.jalnelix.transaction.R.styleable#lib_transaction_TransactionTextViewWithImg_lib_transaction_textSize
		*/
		public static final int lib_transaction_TransactionTextViewWithImg_lib_transaction_textSize=2;
		/** 进度条属性
		*/
		public static final int lib_transaction_lib_transaction_ptr_progress_attr=0;
		/** 箭头属性
		*/
		public static final int lib_transaction_lib_transaction_ptr_pull_attr=1;
		/** 刷新时自定义文本
		*/
		public static final int lib_transaction_lib_transaction_ptr_refreshing_attr=2;
		/** 下拉刷新字号大小
		*/
		public static final int lib_transaction_lib_transaction_ptr_refreshing_font_attr=3;
		/** 松手刷新自定义文本
		*/
		public static final int lib_transaction_lib_transaction_ptr_release_attr=4;
		/** 下拉刷新头部高度
		*/
		public static final int lib_transaction_lib_transaction_pull_to_refresh_height_attr=5;
		/** 标题
		*/
		public static final int lib_transaction_lib_transaction_top_bar_attr=6;
		/** 返回按钮
		*/
		public static final int lib_transaction_lib_transaction_top_bar_back_attr=7;
		/** 菜单按钮
		*/
		public static final int lib_transaction_lib_transaction_top_bar_more_attr=8;
		/** 标题
		*/
		public static final int lib_transaction_lib_transaction_top_bar_title_attr=9;
	};
}
