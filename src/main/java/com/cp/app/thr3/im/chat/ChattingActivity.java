/*
 * Runs a one-to-one or group chat screen. onCreate reads the colour extra and calls
 * loadIntentData, which fills the identity fields from the intent and the stored user, settles the
 * background colour, then calls findViews; findViews in turn calls executeRequest to build the
 * message list, emoji pages and listeners, and only then do initHeaderViews and the group-chat
 * request run. Messages live in MessageCache keyed by voipAccount, and reloadMessages refreshes
 * the shared messages list and the adapter after each send, clear or refreshList callback.
 * Outgoing text and images go through ChatHelper with localMessageJson attached, and
 * onSendMessageComplete writes the conversation summary into MessageListCache. onRequestSuccess
 * routes the back-order and group-chat HTTP replies by request code.
 */
package com.cp.app.thr3.im.chat;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.cache.ChatColorCache;
import com.cp.app.cache.MessageCache;
import com.cp.app.cache.MessageListCache;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.ChatColor;
import com.cp.app.dto.MessageDto;
import com.cp.app.dto.MessageListDto;
import com.cp.app.dto.RequestCancelCarPoolDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.dto.passenger.ResponseInviteOrderDto;
import com.cp.app.dto.passenger.ResponseInvitingInfoDto;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.request.OrderParams;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.TimeUtils;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.view.AlertDialogBuilder;
import com.cp.app.widget.view.HorizontalListView;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECChatManager.OnSendMessageListener;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECMessage.Type;
import com.synelix.sdk.im.ECTextMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * loadIntentData registers this activity as ChattingHelper.chatRefreshListener, so refreshList and
 * onMessageUpdate can be called from outside it. As the OnSendMessageListener it gets
 * onSendMessageComplete, onProgress and onComplete.
 */
public class ChattingActivity extends BaseActivity implements View.OnClickListener,
        MessageListCallback ,OnSendMessageListener{

	/**
	 * Request code for the back-order HTTP call. The group-chat request uses the literal 1; both
	 * are matched in onRequestSuccess. The camera's startActivityForResult also uses 1, but that
	 * value reaches onActivityResult, not onRequestSuccess.
	 */
	private static final int requestBackOrder=0;

    private static final String backOrderPath="carpool/order/backorder";
    private RelativeLayout rootLayout;
    private LinearLayout toolsBar, footerView;
    RelativeLayout inputPanel;
    private TextView clearButton, titleView, pressToTalkView;
    private ImageView emojiButton, modeToggle, inputBackground, orderArrow;
    Button sendButton;
    EditText inputEdit;
    MessageAdapter adapter;
    private ListView listView;
    private View headerView;
    private List<MessageDto> messages;
    private RelativeLayout normalTitleArea, orderTitleArea;
    private ImageButton addPhotoButton, addImageButton, callButton;
    private File capturedPhotoFile;
    private Uri photoUri;
    String groupId;
    /**
     * Boxed, but always assigned from getBooleanExtra with a default of false, so it is non-null
     * once loadIntentData has run. The if (isGroup) checks unbox it.
     */
    private Boolean isGroup;
    private boolean isInvited;
    private String invitedMember;
    FrameLayout overlayLayout;
    /**
     * A new Timer is created on every startCountdown call. It is cancelled by the back key and by
     * a tap on the overlay.
     */
    private Timer countdownTimer;
    private TextView orderTitleText;
    private TextView titleRight;

    private String orderId;
    private  TextView invitingText;
    //表情页数列表
    private List<View> pagerViews;
    String voipAccount;
    private String chatColor;
    ViewPager  emojiPager;
    /**
     * Despite the name, this flag tracks inputPanel. It is true whenever inputPanel was last set
     * GONE, and the empty-send branch of onClick uses it to decide whether to show or hide that
     * panel.
     */
    Boolean emojiVisible = true;
    String myNickname = null;
    String myPhotoPath = null;
    /**
     * Gson JSON of a MessageDto holding the target, sender and order fields. It is built once in
     * loadIntentData and handed to ChatHelper with every text and image sent.
     */
    String localMessageJson;
    String myAccountId = null;

    AlertDialogBuilder progressOverlay;
    private View orderLayout;

    private ImageView headImage;

    File tempPhotoFile;
    /** 表情图标屏幕自适应 */
    private int width;
    private int itemWidth;
    private String photoPath;
    private String nickName;
    ECChatManager chatManager;
    private List<ResponseInvitingInfoDto> driverList;
    private InvitingAdapter interestingAdapter;
    Dialog imageDialog;
    ImageView dialogImage;
    private DbUtils db;
    private OrderInfo orderInfo;

    /** 是否是文字输入模式 */
    private boolean voiceMode = true;
    static File tempDir;
    static  File photoDir;
    private String accountId;
    /**
     * startCountdown resets this to 0 before scheduling each new MessageTickTask, which holds a
     * reference to this activity.
     */
    int countdownTicks;
    private TextView invitevalue;

    /**
     * True while the emoji pager is hidden. The emoji button uses it to choose between showing the
     * pager (and hiding the keyboard) or hiding the pager.
     */
    boolean keyboardVisible = true;
    /**
     * Index 0 holds the group colour from the group-chat reply and index 1 holds white.
     * Color.parseColor with six hex digits adds full alpha, so "ff0000" becomes 0xFFFF0000 and a
     * parsed value is never 0. A 0 in index 0 therefore means no colour has arrived, and
     * order_title refuses to open the overlay.
     */
    int[] orderColors = new int[2];
    Handler colorBlinkHandler = new ColorBlinkHandler(this);
    /**
     * Attached to pressToTalkView in executeRequest. It receives this activity so it can reach the
     * activity's members.
     */
    private View.OnTouchListener pressTouchListener = new VoiceRecordTouchListener(this);
    private HorizontalListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting2);
        // This must be read before loadIntentData, which either persists the colour or, if it is
        // null, looks up a saved colour or falls back to "4".
        chatColor = getIntent().getStringExtra("color");
        loadIntentData();
    }

    /**
     * Builds the message list, emoji pager and listeners. It is called from the end of findViews,
     * after every view field it touches has been looked up. chatColor and nickName must already be
     * set by loadIntentData. reloadMessages runs first so the new MessageAdapter gets the loaded
     * list.
     */
    private void executeRequest() {
        reloadMessages();
        pagerViews = new ArrayList<View>();
        //构建5个表情页 存放到集合中
        for (int i = 0; i < 5; ++i) {
            // Each page is an inflated grid layout; EmojiPagerAdapter fills them using itemWidth
            // and writes chosen emoji into inputEdit.
            pagerViews.add(LayoutInflater.from(this).inflate(R.layout.i_emoji_gridview, null));
        }
        //表情管理器
        EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(pagerViews, this, itemWidth, inputEdit);
        adapter = new MessageAdapter(messages, this, myPhotoPath, myNickname);
        emojiPager.setAdapter(emojiPagerAdapter);
        // The pager is three rows of itemWidth plus 20dp tall. For example, a 1080px-wide screen
        // at density 3 gives itemWidth (1080 - 300) / 7 = 111, so the height is 333 + 60 = 393px.
        emojiPager.setLayoutParams(new RelativeLayout.LayoutParams(width, 3 * itemWidth + ViewUtils.dpToPx(this, 20)));
        footerView.setVisibility(View.VISIBLE);
        // The header goes in before setAdapter further down and occupies list position 0. Message
        // rows therefore start at 1, so setSelection(messages.size()) lands on the last message:
        // with 3 messages, position 3 is the third one.
        listView.addHeaderView(headerView);
        addPhotoButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        pressToTalkView.setOnClickListener(this);
        footerView.setOnClickListener(this);
        modeToggle.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputEdit.setOnClickListener(this);
        toolsBar.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        sendButton.setEnabled(true);
        clearButton.setText("清除");
        titleView.setText(nickName);
        // chatColor is never null here, because loadIntentData defaults it to "4". Codes "0" to
        // "4" pick a background; any other string leaves the layout's own background.
        switch (chatColor) {
            case "0":
                rootLayout.setBackgroundColor(getResources().getColor(
                        R.color.red100));
                break;
            case "1":
                rootLayout.setBackgroundColor(getResources().getColor(
                        R.color.yellow));
                break;
            case "2":
                rootLayout.setBackgroundColor(getResources().getColor(
                        R.color.green100));
                break;
            case "3":
                rootLayout.setBackgroundColor(getResources().getColor(
                        R.color.green300));
                break;
            case "4":
                rootLayout.setBackgroundColor(getResources().getColor(
                        R.color.white));
                break;
            default:
                break;
        }
        pressToTalkView.setPaddingRelative(10, 10, 10, 10);
        pressToTalkView.setOnTouchListener(pressTouchListener);
        emojiButton.setVisibility(View.VISIBLE);
        modeToggle.setVisibility(View.VISIBLE);
        sendButton.setText("");
        sendButton.requestFocus();
        listView.setAdapter(adapter);
        listView.setSelection(messages.size());
        inputEdit.requestFocus();


        // The touch listener hides the input panels and the watcher reacts to typed text. Both
        // receive this activity so they can change its views.
        inputEdit.setOnTouchListener(new PanelHideTouchListener(this));
        inputEdit.addTextChangedListener(new InputTextWatcher(this));
    }

    @Override
    protected void onDestroy() {
        // On leaving the screen, the conversation's unread count is reset to 0. It is looked up by
        // voipAccount, which for a group chat is the group id.
        MessageListDto old = MessageListCache.getInstance()
                .findMessageListBySendTo(voipAccount);
        if (old != null) {
            old.setMessageAcount(0);
            MessageListCache.getInstance().updateMessageList(old);
        }
        super.onDestroy();
    }

    private void requestGroupChat() {
        // Request code 1 sends the order id under the "groupchat_map" key. The reply is parsed as
        // ResponseInviteOrderDto and handled in case 1 of onRequestSuccess.
        requestGet(1,"carpool/order/groupchat", OrderParams.getInstance().buildOrderIdParams(this,orderId,
                "groupchat_map"),ResponseInviteOrderDto.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels any running countdown. If the overlay is showing, back only hides it and
        // consumes the key. Otherwise it finishes the activity and still passes the event to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            if(countdownTimer!=null){
                countdownTimer.cancel();
            }
            if(overlayLayout.getVisibility()==View.VISIBLE){
                overlayLayout.setVisibility(View.GONE);
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }

    private View invitingLayout;
    private TextView destinationText;

    /**
     * Looks up the header's views, which works only after findViews has inflated headerView.
     * orderLayout is shown here, and loadIntentData hides it again for one-to-one chats.
     */
    private void initHeaderViews() {
        titleRight = (TextView) headerView.findViewById(R.id.textThree);
        invitingText = (TextView) headerView.findViewById(R.id.textView1);
        destinationText = (TextView) headerView.findViewById(R.id.text1);
        invitevalue = (TextView) headerView.findViewById(R.id.text_two);
        headImage=(ImageView)headerView.findViewById(R.id.head_image);
        listview = (HorizontalListView)headerView.findViewById(R.id.list_group);
        orderLayout = headerView.findViewById(R.id.layout_order);
        invitingLayout = headerView.findViewById(R.id.layout_second);
        orderLayout.setVisibility(View.VISIBLE);


      // Taps on titleRight go to RevokeClickListener, which is given this activity.
      titleRight.setOnClickListener(new RevokeClickListener(this));

    }

    /**
     * Package-private so helper classes can start the back-order request. The body carries app
     * info plus an OrderInfo holding only the order id, serialised with Gson under
     * "backorder_map". A reply with ret "1" leads to quitGroup.
     */
    final void cancelOrder() {
        // 上传订单编号，请求退出拼车
        Map<String, String> params = new HashMap<String, String>();
        RequestCancelCarPoolDto requestDto = new RequestCancelCarPoolDto();
        requestDto.setApp_info(AppInfoProvider.getAppInfo());
        OrderInfo info = new OrderInfo();
        info.setOrderid(orderId);
        requestDto.setOrder_info(info);
        params.put("backorder_map", new Gson().toJson(requestDto));
        requestGet(requestBackOrder, backOrderPath, params, CommonRetParamsDto.class);
    }

    private void loadIntentData() {
        db=AppContext.db;
        // Static registration: whatever refreshes chats calls back into this instance until
        // another chat screen replaces it.
        ChattingHelper.chatRefreshListener = this;
        chatManager = ECDevice.getECChatManager();

        width = ViewUtils.getDisplayMetrics2(this).widthPixels;
        // The screen width minus 100dp, split across seven emoji columns. This value sizes both
        // the emoji cells and the pager height.
        itemWidth = (width - ViewUtils.dpToPx(this, 100)) / 7;
        UserInfoDtoForNewDone userinfo = UserInfoDao.getInstance().getUserInfo();
        // With no stored user, myNickname, myPhotoPath and myAccountId stay null and are passed as
        // null into localMessageJson and into every MessageDto saved.
        if(userinfo != null) {
            myNickname = userinfo.getNickname();
            myPhotoPath = userinfo.getPhotopath();
            myAccountId = userinfo.getAid();
        }
        // The presence of the voipAccount extra selects a one-to-one chat. Otherwise the intent
        // must describe a group through orderid, groupId and the invite extras.
        if (getIntent().getStringExtra("voipAccount") != null) {
            voipAccount = getIntent().getStringExtra("voipAccount");
            nickName = getIntent().getStringExtra("nickName");
            photoPath = getIntent().getStringExtra("photoPath");
            accountId = getIntent().getStringExtra("aid");
            // The one-to-one JSON carries an empty order number, while the orderId field itself
            // stays null.
            localMessageJson = buildMessageJson(voipAccount, myAccountId, myNickname, myPhotoPath, nickName, "");
        }else {
            orderId = getIntent().getStringExtra("orderid");
            isInvited=getIntent().getBooleanExtra("isInvate",false);
            // voipAccount and groupId both take the group id, so cache lookups, sends and calls
            // for a group are all keyed by it. This branch needs the groupId extra, since its
            // length is read next.
            voipAccount = groupId = getIntent().getStringExtra("groupId");
            if(isInvited){
                invitedMember = getIntent().getStringExtra("InvatedMember");
            }
            // The title ends with the id's last four characters, for example "g1234567" gives
            // "闪约群聊4567". Ids shorter than four characters are appended whole.
            if(voipAccount.length()>=4){
                nickName = "闪约群聊"+voipAccount.substring(voipAccount.length()-4,voipAccount.length());
            }else {
                nickName = "闪约群聊"+voipAccount;
            }
            localMessageJson = buildMessageJson(voipAccount, myAccountId, myNickname, myPhotoPath, nickName, orderId);
        }
        // isGroup comes from its own extra, independent of which branch above ran.
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        // With no colour in the intent, the colour saved under nickName is reused, falling back to
        // "4" (white). A colour passed in is saved under nickName so later visits without the
        // extra keep it.
        if (chatColor == null) {
            ChatColor color = ChatColorCache.getInstance().findChatColorByName(
                    nickName);
            if (null != color) {
                chatColor = color.getColor();
            } else {
                chatColor = "4";
            }
        } else {
            ChatColor color = new ChatColor();
            color.setColorname(nickName);
            color.setColor(chatColor);
            ChatColorCache.getInstance().saveOrUpdateChatColor(color);
        }

        findViews();
        initHeaderViews();
        // An invited member's join notice is sent before the group request, using the
        // localMessageJson built above.
        if (isGroup) {
            if(isInvited){
                sendTextMessage(invitedMember+getResources().getText(R.string.is_enter).toString());
            }
            requestGroupChat();
        } else {
            orderLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Packs the routing and display fields into a MessageDto and serialises it with Gson. The
     * toString on the resulting String returns it unchanged.
     */
    private String buildMessageJson(String sendToVoip, String aid, String username, String userImage, String groupName, String orderNo){
        MessageDto md = new MessageDto();
        md.setSendToVoip(sendToVoip);
        md.setUsername(username);
        md.setUserImage(userImage);
        md.setAid(aid);
        md.setGroupName(groupName);
        md.setOrderId(orderNo);

        String jsonArray = new Gson().toJson(md).toString();
        return jsonArray;
    }

    /**
     * 查找所有界面控件
     */
    private void findViews() {
        listView = (ListView) findViewById(R.id.message_list);
        inputBackground = (ImageView) findViewById(R.id.menu_bottom_box);
        // Inflated without a parent. executeRequest adds it as the list header, and
        // initHeaderViews reads its children.
        headerView = View.inflate(this, R.layout.header_chatting, null);
        emojiPager = (ViewPager) findViewById(R.id.emoji_gridview);
        addPhotoButton = (ImageButton) findViewById(R.id.add_picture);
        normalTitleArea = (RelativeLayout) findViewById(R.id.chatting_title_area);
        orderTitleArea = (RelativeLayout) findViewById(R.id.order_title_area);
        addImageButton = (ImageButton) findViewById(R.id.add_emojis);
        callButton = (ImageButton) findViewById(R.id.voip);
        toolsBar = (LinearLayout) findViewById(R.id.left_layout);
        footerView = (LinearLayout) findViewById(R.id.chatting_bottom_panel);
        clearButton = (TextView) findViewById(R.id.clear_button);
        titleView = (TextView) findViewById(R.id.chatting_title);
        rootLayout = (RelativeLayout) findViewById(R.id.type_bottom_menu);
        inputPanel = (RelativeLayout) findViewById(R.id.inputPanel);
        pressToTalkView = (TextView) findViewById(R.id.pressToTalk);
        emojiButton = (ImageView) findViewById(R.id.emoji);
        modeToggle = (ImageView) findViewById(R.id.mode_toggle);
        inputEdit = (EditText) findViewById(R.id.input_edit);
        sendButton = (Button) findViewById(R.id.send_btn);
        sendButton.setBackgroundResource(R.drawable.personinfo_yes);
        orderTitleText = (TextView) findViewById(R.id.order_title);
        orderArrow = (ImageView) findViewById(R.id.order_arrow);
        overlayLayout = (FrameLayout) findViewById(R.id.framelayout);
        overlayLayout.setOnClickListener(this);
        // Runs here because it needs every view looked up above. The order_title listener and the
        // title-area visibility are set only after it returns.
        executeRequest();
        orderTitleText.setOnClickListener(this);
        // Group chats show the order title with its arrow; one-to-one chats show the normal title
        // area.
        if(isGroup){
            normalTitleArea.setVisibility(View.GONE);
            orderTitleText.setVisibility(View.VISIBLE);
            orderArrow.setVisibility(View.VISIBLE);
            orderTitleArea.setVisibility(View.VISIBLE);
        }else {
            normalTitleArea.setVisibility(View.VISIBLE);
            orderTitleText.setVisibility(View.GONE);
            orderArrow.setVisibility(View.GONE);
            orderTitleArea.setVisibility(View.GONE);
        }
    }

    private void startCountdown(){
        countdownTicks = 0;
        // Timer.schedule(task, 100, 100) runs MessageTickTask on the timer's own background
        // thread, first after 100ms and then every 100ms until cancel.
        countdownTimer = new Timer();
        MessageTickTask task = new MessageTickTask(this);
        countdownTimer.schedule(task,100,100);

    }

    @Override
    public void onClick(View v) {
        // Only the gallery branch uses this intent.
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.add_picture:
                // The photo goes under external storage in CarPool/CarPool_PHOTO and is named by
                // the current millis with .png. The authority package name + ".fileprovider" must
                // match a provider the app declares. capturedPhotoFile is read back in
                // onActivityResult for request 1.
                photoDir = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/CarPool/CarPool_PHOTO");
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
                String captruePhotoName = String.valueOf(System
                        .currentTimeMillis());
                capturedPhotoFile = new File(photoDir, captruePhotoName
                        + ".png");

                photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", capturedPhotoFile);

                Intent intentcamera = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);

                intentcamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intentcamera, 1);
                break;
            case R.id.add_emojis:
                //图片
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(i, 100);
                break;
            case R.id.voip:
                //拨打电话
                String callId = ECDevice.getECVoipCallManager().makeCall(
                        ECDevice.CallType.VOICE, voipAccount);
                Intent callintent = new Intent();
                callintent.setClass(this, CallOutActivity.class);
                callintent.putExtra("mCurrentCallId", callId);
                callintent.putExtra("mNickName",
                        nickName);
                callintent.putExtra("mHeadImage",
                        photoPath);
                callintent.putExtra("voip",voipAccount);
                startActivity(callintent);
                break;
            case R.id.chatting_bottom_panel:
                // Tapping the bottom panel deletes every loaded message of this conversation from
                // MessageCache, then reloads the list, which is now empty unless new ones arrive.
                MessageCache.getInstance().deleteMessages(messages);
                reloadMessages();
                adapter.notifyDataSetChanged();
                break;

            case R.id.left_layout:
                finish();
                break;
            case R.id.send_btn:
                //发送消息
                if (inputEdit.getText() == null
                        || inputEdit.getText().toString().trim().length() == 0) {
                    if (emojiVisible == true) {
                        ViewUtils.hideSoftKeyboard(ChattingActivity.this,
                                inputEdit);
                        inputPanel.setVisibility(View.VISIBLE);
                        emojiPager.setVisibility(View.GONE);
                        keyboardVisible = true;
                        emojiVisible = false;
                        voiceMode = true;
                        modeToggle.setImageResource(R.drawable.toggle_bt_voice_down);
                        inputEdit.setVisibility(View.VISIBLE);
                        inputEdit.requestFocus();
                        emojiButton.setVisibility(View.VISIBLE);
                        pressToTalkView.setVisibility(View.GONE);

                        inputBackground.setVisibility(View.VISIBLE);
                        break;
                    }
                    emojiVisible = true;
                    inputPanel.setVisibility(View.GONE);
                    voiceMode = true;
                    modeToggle.setImageResource(R.drawable.toggle_bt_voice_down);
                    inputEdit.setVisibility(View.VISIBLE);
                    inputEdit.requestFocus();
                    emojiButton.setVisibility(View.VISIBLE);
                    pressToTalkView.setVisibility(View.GONE);
                    break;
                }
                // The untrimmed text is sent through ChatHelper and also saved locally as an
                // outgoing MessageDto (the true flag) with the current time. The list is then
                // reloaded, the input cleared and the view scrolled.
                boolean isConnect = AppContext.getInstance().getDataHelper().isConnected();
                if (isConnect) {
                    sendTextMessage(inputEdit.getText().toString());
                    MessageDto newMessage = new MessageDto(voipAccount, myNickname,
                            inputEdit.getText().toString(), true,
                            myPhotoPath, myAccountId, ChattingHelper.voipAccount,
                            TimeUtils.getCurrentMillis());
                    MessageCache.getInstance().saveMessage(newMessage);
                    reloadMessages();
                    adapter.notifyDataSetChanged();
                    inputEdit.setText("");
                    // getCount includes the header row, so getCount() - 1 is the newest message.
                    scrollToPosition(listView.getCount() - 1);
                } else {
                    ViewUtils.showToast("请链接网络后重新发送");
                }
                break;
            case R.id.mode_toggle:
                //切换文字语音键盘
                if (voiceMode == true) {
                    voiceMode = false;
                    modeToggle.setImageResource(R.drawable.toggle_bt_text_normal);
                    inputEdit.setVisibility(View.GONE);
                    emojiButton.setVisibility(View.GONE);
                    pressToTalkView.setVisibility(View.VISIBLE);
                    ViewUtils.hideSoftKeyboard(ChattingActivity.this, inputEdit);
                    emojiVisible = true;
                    inputPanel.setVisibility(View.GONE);
                    keyboardVisible = true;
                    emojiPager.setVisibility(View.GONE);
                    inputBackground.setVisibility(View.GONE);
                } else {
                    voiceMode = true;
                    modeToggle.setImageResource(R.drawable.toggle_bt_voice_down);
                    inputEdit.setVisibility(View.VISIBLE);
                    inputEdit.requestFocus();
                    emojiButton.setVisibility(View.VISIBLE);
                    pressToTalkView.setVisibility(View.GONE);
                    emojiVisible = true;
                    inputPanel.setVisibility(View.GONE);
                    keyboardVisible = true;
                    emojiPager.setVisibility(View.GONE);
                    inputBackground.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.emoji:
                //点击表情按钮（切换软键盘和表情页面）
                if (keyboardVisible) {
                    ViewUtils.hideSoftKeyboard(ChattingActivity.this, inputEdit);
                    keyboardVisible = false;
                    emojiPager.setVisibility(View.VISIBLE);
                    inputPanel.setVisibility(View.GONE);
                    emojiVisible = true;
                    break;
                }

                keyboardVisible = true;
                emojiPager.setVisibility(View.GONE);
                break;

            case R.id.input_edit:
                //关闭表情
                inputPanel.setVisibility(View.GONE);
                emojiPager.setVisibility(View.GONE);
                emojiVisible = true;
                keyboardVisible = true;
                break;
            case R.id.order_title:
                // A zero colour means no valid group colour came back from the group-chat request,
                // so the overlay stays closed.
                if(orderColors[0] == 0){
                    ViewUtils.showToast("该订单已失效,服务器返回颜色值错误");
                    break;
                }
                overlayLayout.setVisibility(View.VISIBLE);
                startCountdown();
                break;
            case R.id.framelayout:
                // The overlay is shown only by the order_title branch, which also starts
                // countdownTimer.
                countdownTimer.cancel();
                if(overlayLayout.getVisibility()==View.VISIBLE){
                    overlayLayout.setVisibility(View.GONE);
                }
        }
    }

    private void sendTextMessage(String textMsg) {
        // The peer or group id is the recipient and localMessageJson rides along. This activity is
        // passed so ChatHelper can use it for the send.
        ChatHelper.sendTextMessage(this, textMsg, voipAccount, localMessageJson);
    }

    /**
     * 发送消息状态回调
     */
    @Override
    public void onSendMessageComplete(ECError error, ECMessage msg) {
        // The summary is written after every completed send; the error argument is not consulted.
        saveMessageSummary(msg);

    }

    @Override
    public void onProgress(int totalByte, int progressByte) {

    }

    @Override
    public void onComplete(ECError error) {

    }

    private void sendFileMessage(String filePath) {
        ChatHelper.sendImageMessage(this, filePath, voipAccount, localMessageJson);
        File file = new File(filePath);
        Uri uri = Uri.fromFile(file);
        MessageDto newMessage = new MessageDto(voipAccount, myNickname, true,
                uri + "", myPhotoPath, myAccountId, ChattingHelper.voipAccount,
                TimeUtils.getCurrentMillis());
        MessageCache.getInstance().saveMessage(newMessage);
        reloadMessages();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String captured_photo_path;
        // resultCode is checked only for the camera. The gallery branch reads the DATA column of
        // the first returned row as the file path.
        if (requestCode == 100) {
            if (data != null) {
                Uri uri = data.getData();
                ContentResolver cr = this.getContentResolver();
                // Only the DATA column is requested, and the first row is taken as the image's
                // file path.
                Cursor cursor = cr.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                cursor.moveToFirst();
                captured_photo_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                cursor.close();
                // When the provider returns no path, nothing is sent.
                if (captured_photo_path == null) {
                    return;
                }
                boolean isConnect = AppContext.getInstance().getDataHelper().isConnected();
                if (isConnect) {
                    sendFileMessage(captured_photo_path);
                } else {
                    ViewUtils.showToast("请连接网络后重新发送");
                }
            }

        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // The path is the file chosen in onClick before the camera was launched.
            captured_photo_path = capturedPhotoFile.getAbsolutePath();
            boolean isConnect = AppContext.getInstance().getDataHelper().isConnected();
            if (isConnect) {
                sendFileMessage(captured_photo_path);
            } else {
                ViewUtils.showToast("请连接网络后重新发送");
            }

        }
    }

    /** 按文件大小估算语音时长（秒），文件不存在为0，最短1秒，最长60秒 */
    final int getVoiceLength(String filePath) {
        int length = 60;
        File file = new File(filePath);
        if (!file.exists()) {
            length = 0;
        } else {
            // Each 650 bytes counts as about one second, rounded up. 3000 bytes gives 4.6, so 5;
            // an empty file gives 0, raised to 1; 50000 bytes gives 77, so the initial 60 stays.
            int seconds = (int) Math.ceil(file.length() / 650.0);
            if (seconds <= 60) {
                length = seconds < 1 ? 1 : seconds;
            }
        }
        return length;
    }

    @Override
    public void onRequestError(int requestCode, VolleyError e) {

    }

    private void scrollToPosition(int position) {
        // FROYO is API 8; newer versions scroll smoothly and older ones jump straight to the row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            listView.smoothScrollToPosition(position);
        } else {
            listView.setSelection(position);
        }
    }

    private void quitGroup(){
        // 主动退出群组
        ECGroupManager gm = ECDevice.getECGroupManager();
        // When the SDK has no group manager, nothing happens. Otherwise QuitGroupFinisher receives
        // the result together with this activity.
        if (gm != null) {
            gm.quitGroup(groupId, new QuitGroupFinisher(this));
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, Object result) {
        // Code 0 is the back-order reply from cancelOrder and code 1 is the group-chat reply from
        // requestGroupChat.
        switch (requestCode){
            case requestBackOrder:
                // Only a CommonRetParamsDto with ret "1" counts as a successful back-order, which
                // then quits the IM group.
                if((result instanceof CommonRetParamsDto) && ((CommonRetParamsDto)
                        result).getRet().equals("1")){
                    ViewUtils.showToast("退拼成功");
                    quitGroup();
                }
                break;
            case 1:
                if(result instanceof ResponseInviteOrderDto) {
                    ResponseInviteOrderDto dto = (ResponseInviteOrderDto) result;
                    // A group-chat reply whose ret is not "1" leaves the header unchanged.
                    if(!dto.getRet().equals("1")){
                        break;
                    }
                    orderInfo = dto.getSend_info();
                    if(orderInfo != null){
                        // An empty group colour marks the order as expired. The conversation entry
                        // for this orderId is removed, but the header below is still filled from
                        // the reply.
                        if(orderInfo.getGroupcolor() == null ||
                                orderInfo.getGroupcolor().isEmpty()){
                            ViewUtils.showToast("该聊天室的订单已失效");
                            MessageListDto old = MessageListCache.getInstance()
                                    .findMessageListByOrderId(orderId);
                            if (old != null) {
                                MessageListCache.getInstance().deleteMessageList(old);
                            }
                        }
                        if(orderInfo.getGroupcolor() != null && !orderInfo.getGroupcolor().isEmpty()){
                            // For example "3f51b5" parses to 0xFF3F51B5 and "#ffffff" to
                            // 0xFFFFFFFF. These are the colours kept for the order overlay.
                            orderColors[0] = Color.parseColor("#" + orderInfo.getGroupcolor());
                            orderColors[1] = Color.parseColor("#ffffff");
                        }
                        // Only an empty-string nickname hides the driver row; a null or non-empty
                        // nickname shows it.
                        if (orderInfo.getDriver_nickname() != null && orderInfo.getDriver_nickname().equals("")) {
                            invitingLayout.setVisibility(View.GONE);
                        }else{
                            invitingLayout.setVisibility(View.VISIBLE);
                            invitingText.setText(orderInfo.getDriver_nickname());
                            displayImage(headImage, orderInfo.getDriver_photopath(), null);
                            invitevalue.setText("车主"+orderInfo.getBetweendistance()+"km");
                        }
                        destinationText.setText("约"+orderInfo.getDistance()+ "公里，打车费约"
                                +orderInfo.getTaxiamount()+"元");
                        driverList= new ArrayList<ResponseInvitingInfoDto>();
                        driverList= orderInfo.getInvite_info();
                        // An empty invite list hides the horizontal driver strip; otherwise
                        // InvitingAdapter shows it.
                        if(driverList.size() == 0){
                            listview.setVisibility(View.GONE);
                            break;
                        }
                        listview.setVisibility(View.VISIBLE);
                        interestingAdapter = new InvitingAdapter(driverList ,this);
                        listview.setAdapter(interestingAdapter);
                        break;
                    }else{
                        ViewUtils.showToast("该聊天室的订单已失效");
                    }
                    break;
                }
                // Reached for code 1 only when the reply is not a ResponseInviteOrderDto. The
                // conversation entry for this order is then dropped from MessageListCache.
                if(result instanceof CommonRetParamsDto){
                    MessageListDto old = MessageListCache.getInstance()
                            .findMessageListByOrderId(orderId);
                    if (old != null) {
                        MessageListCache.getInstance().deleteMessageList(old);
                    }
                }
                break;
        }
    }

    void isLoadingEnabled() {
        // Builds a full-screen dialog without a title bar around dialog_image and keeps its
        // ImageView in dialogImage for callers to fill. requestWindowFeature is called before
        // setContentView, as Android requires.
        imageDialog = new Dialog(this, R.style.edit_AlertDialog_style);
        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imageDialog.setContentView(R.layout.dialog_image);
        dialogImage = (ImageView) imageDialog.findViewById(R.id.header_image);
        imageDialog.show();
    }

    final void reloadMessages() {
        // A null lookup becomes an empty list, so callers can read messages.size() safely. On the
        // first call, from executeRequest, the adapter does not exist yet; after that, callers
        // still have to call notifyDataSetChanged.
        messages = MessageCache.getInstance().findMessagesBySendTo(voipAccount);
        if(messages == null){
            messages = new ArrayList<>();
        }
        if(adapter != null){
            adapter.setMessages(messages);
        }
    }

    void setPressBackground(int num) {
        // 0 selects the pq drawable and any other value selects message1. Padding is set again
        // because replacing a background can replace the view's padding with the drawable's own.
        if (num == 0) {
            pressToTalkView.setBackgroundResource(R.drawable.pq);
            pressToTalkView.setPaddingRelative(10, 10, 10, 10);
        } else {
            pressToTalkView.setBackgroundResource(R.drawable.message1);
            pressToTalkView.setPaddingRelative(10, 10, 10, 10);
        }

    }

    private static String getMessageSummary(ECMessage msg) {

        String content = null;
        // Every non-text message is cast to a file body. A jpg, png, bmp, jpeg or gif ending gives
        // "图片" and an amr ending gives "语音". The match is case-sensitive, so "a.JPG" leaves the
        // summary null.
        if (msg.getType() != Type.TXT) {
            ECFileMessageBody fileBody = ((ECFileMessageBody) msg.getBody());
            if (fileBody.getFileName().endsWith("jpg")
                    || fileBody.getFileName().endsWith("png")
                    || fileBody.getFileName().endsWith("bmp")
                    || fileBody.getFileName().endsWith("jpeg")
                    || fileBody.getFileName().endsWith("gif")) {
                content = "图片";
            } else if (fileBody.getFileName().endsWith("amr")) {
                content = "语音";
            }
        } else {
            ECTextMessageBody textBody = (ECTextMessageBody) msg.getBody();
            content = textBody.getMessage();
        }
        return content;
    }

    private void saveMessageSummary(ECMessage msg) {
        MessageListDto old = MessageListCache.getInstance()
                .findMessageListBySendTo(voipAccount);
        // The first message creates a conversation entry with 0 unread, stamped with the current
        // time. Later messages update its text, time and orderId in place.
        if (old == null) {

            String content = getMessageSummary(msg);
            MessageListDto messageList = new MessageListDto(
                    photoPath, nickName, content, voipAccount,
                    TimeUtils.getCurrentMillis(), ChattingHelper.voipAccount, 0, isGroup,orderId);
            MessageListCache.getInstance().saveMessageList(messageList);
        } else {
            old.setText(getMessageSummary(msg));
            old.setTime(TimeUtils.getCurrentMillis());
            old.setOrderId(orderId);
            MessageListCache.getInstance().updateMessageList(old);
        }
    }

    @Override
    public void onMessageUpdate(String voipAccount,MessageDto message) {
    }

    @Override
    public void refreshList() {
        // Called through the registered chatRefreshListener. It reloads this conversation from
        // MessageCache and redraws the list.
        reloadMessages();
        adapter.notifyDataSetChanged();
    }

}
