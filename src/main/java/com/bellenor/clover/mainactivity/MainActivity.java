package com.bellenor.clover.mainactivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomDialog;
import com.zenlenix.widget.EmptyView;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.baseframework.BaseContentActivity;
import com.bellenor.clover.bizlib.update.UpdateChecker;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.mvp.UseCase;
import com.bellenor.clover.game.center.GameCenterFragment;
import com.bellenor.clover.game.center.gamelist.GameListUseCase;
import com.bellenor.clover.homepage.HomePageFragment;
import com.bellenor.clover.mainactivity.listload.LoadStringListUseCase;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.service.social.IIMObserver;
import com.bellenor.clover.service.social.IIMService;
import com.bellenor.clover.service.social.SocialObserver;
import com.bellenor.clover.widget.BottomTabView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseContentActivity implements View.OnClickListener, UpdateChecker.UpgradeGate, MainContract.MainView {

  /**
   * Bound to the main looper, so the delayed update download posted from
   * onRequestPermissionsResult runs on the UI thread.
   */
  private Handler handler;
  private FragmentManager fragmentManager;
  /**
   * Replaced by a fresh transaction on every switchFragment call, since a committed transaction
   * cannot be reused.
   */
  private FragmentTransaction fragmentTransaction;

  private BottomTabView gameTab;
  private BottomTabView homeTab;
  private BottomTabView playTab;
  private HomePageFragment homeFragment;
  /**
   * The IM fragment cached by createFragment; the IM service is asked for it only while this is
   * still null.
   */
  private Fragment fragment;

  /**
   * Update checker whose gate is this activity: it calls canProceed, and its need/minor-update
   * flags drive onRequestPermissionsResult.
   */
  private UpdateChecker permissionHelper = new UpdateChecker();
  /**
   * Tag of the fragment now shown; switchFragment changes it only when the previous fragment was
   * found and hidden.
   */
  private String currentTab = "clover://clover_home";

  private IIMObserver imObserver;
  /** The unread-count observer registered in onCreate, unregistered in onDestroy. */
  private SocialObserver unreadObserver;

  /**
   * 通过新Intent传入、待切换的tab
   */
  private String pendingTab;

  public MainActivity(){
    handler = new Handler(Looper.getMainLooper());
  }

  @NonNull
  @Override
  protected BasePresenter createPresenter() {
    // Delegates to newPresenter, which returns a MainPresenterImpl.
    return newPresenter();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initTabs looks up the tab views, and fragmentManager before
    // the first switchFragment.
    setContentView(R.layout.activity_main);
    setTransStatusBar();
    fragmentManager = getSupportFragmentManager();
    requestStoragePermission();
    initPermissionHelper();
    startLocationService();
    startHeartbeatService();
    loadGameCenter();
    loadRobotList();
    // Tabs are bound before the unread observer is registered, since the badge callback writes to
    // playTab.
    initTabs();
    imObserver = ModuleManager.getInstance().get(IIMObserver.class);
    if(imObserver != null) {
      // Registered with true here; onDestroy passes the same instance with false.
      imObserver.observeUnreadCount(unreadObserver = new SocialObserver() {
        @Override
        public void onUpdate(@Nullable Object content) {
          updateUnreadBadge((String)content);
        }

        public void updateUnreadBadge(@Nullable String degree) {
          // A null or empty count hides the badge text; any other string, e.g. "3", is shown on
          // the play tab.
          if(Tools.isEmpty(degree)){
            playTab.hideScriptText();
          } else {
            playTab.setScriptText(degree);
          }
        }
      },true);
    }
    // Here tab equals currentTab, so nothing is hidden: the home fragment is created and added
    // under its tag. selectTab then changes nothing, as initTabs already checked home.
    switchFragment(currentTab);
    selectTab(R.id.tab_home);
  }


  @Override
  protected void onStart() {
    super.onStart();

  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void refresh() {

  }

  @Override
  public EmptyView getEmptyView(){
    // The button runs refresh unless Monitor.onViewClick returns true; in both cases
    // Monitor.onViewClickEnd is called before returning.
    EmptyView emptyView = new EmptyView(this);
    emptyView.setBtnText(getString(R.string.refresh));
    emptyView.setBtnListener(new View.OnClickListener() {
      @Override
      @TransformedDCSDK
      public void onClick(View v) {
        if(Monitor.onViewClick(v)){
          Monitor.onViewClickEnd(null);
          return;
        }
        refresh();
        Monitor.onViewClickEnd(null);
      }
    });
    return emptyView;
  }

  @NonNull
  protected MainContract.MainPresenter newPresenter() {
    return new MainPresenterImpl();
  }

  @NonNull
  @Override
  public Context getContext() {
    return this;
  }

  private void initTabs(){
    gameTab = (BottomTabView) findViewById(R.id.tab_game);
    homeTab = (BottomTabView) findViewById(R.id.tab_home);
    playTab = (BottomTabView) findViewById(R.id.tab_play);
    gameTab.setOnClickListener(this);
    homeTab.setOnClickListener(this);
    playTab.setOnClickListener(this);
    // All three start with their normal images and only home checked; the home tab keeps
    // tab_pk_normal whether checked or not.
    gameTab.setImage(R.drawable.tab_game_normal);
    homeTab.setImage(R.drawable.tab_pk_normal);
    playTab.setImage(R.drawable.tab_play_normal);
    homeTab.setChecked(true);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // The new intent becomes the activity's intent, so its "tab" extra is read from getIntent.
    setIntent(intent);
    getIntent().putExtras(intent);
    if (intent != null) {
      pendingTab = getIntent().getStringExtra("tab");
      if (!Tools.isEmpty(pendingTab)){
        switchFragment(pendingTab);
        // The tab bar and the status bar follow, as after a tap on that tab.
        int tabId = pendingTab.endsWith("clover_game") ? R.id.tab_game
            : pendingTab.endsWith("clover_play") ? R.id.tab_play : R.id.tab_home;
        selectTab(tabId);
        if (tabId == R.id.tab_home) {
          setTransStatusBar();
        } else {
          setStatusBar(R.color.white);
        }
        // Cleared once handled so a stale value is not reused.
        pendingTab = null;
      }
    }
  }

  /**
   * 点击底部tab选择底部的选中效果
   * @param id
   */
  private void selectTab(int id){
    // Each case does nothing if that tab is already checked; otherwise it checks it, shows its
    // pressed image and unchecks the other two. An unknown id changes nothing.
    switch (id){
      case R.id.tab_game:
        if(!gameTab.isChecked()){
          gameTab.setChecked(true);
          gameTab.setImage(R.drawable.tab_game_pressed);
          homeTab.setChecked(false);
          homeTab.setImage(R.drawable.tab_pk_normal);
          playTab.setChecked(false);
          playTab.setImage(R.drawable.tab_play_normal);
        }
        break;
      case R.id.tab_home:
        if(!homeTab.isChecked()){
          gameTab.setChecked(false);
          gameTab.setImage(R.drawable.tab_game_normal);
          homeTab.setChecked(true);
          homeTab.setImage(R.drawable.tab_pk_normal);
          playTab.setChecked(false);
          playTab.setImage(R.drawable.tab_play_normal);
        }
        break;
      case R.id.tab_play:
        if(!playTab.isChecked()){
          gameTab.setChecked(false);
          gameTab.setImage(R.drawable.tab_game_normal);
          homeTab.setChecked(false);
          homeTab.setImage(R.drawable.tab_pk_normal);
          playTab.setChecked(true);
          playTab.setImage(R.drawable.tab_play_pressed);
        }
        break;
    }
  }

  @Override
  @TransformedDCSDK
  public void onClick(View v) {
    // Monitor gets the click first; if it returns true the tab logic is skipped, but
    // onViewClickEnd is still called on both paths.
    if(Monitor.onViewClick(v)){
      Monitor.onViewClickEnd(null);
      return;
    }
    switch (v.getId()){
      case R.id.tab_game:
        switchFragment("clover://clover_game");
        selectTab(v.getId());
        setStatusBar(R.color.white);
        break;
      case R.id.tab_home:
        // Tapping the already-current home tab opens the match dialog instead of switching;
        // homeFragment is set when createFragment builds the home fragment, or found by its tag
        // when the fragment manager restored it.
        if(currentTab.equals("clover://clover_home")){
          if (homeFragment == null) {
            homeFragment = (HomePageFragment) fragmentManager.findFragmentByTag(currentTab);
          }
          homeFragment.showMatchDialog();
          break;
        }
        switchFragment("clover://clover_home");
        selectTab(v.getId());
        setTransStatusBar();
        break;
      case R.id.tab_play:
        switchFragment("clover://clover_play");
        selectTab(v.getId());
        setStatusBar(R.color.white);
        break;
    }
    Monitor.onViewClickEnd(null);
  }

  public void switchFragment(String tab) {
    fragmentTransaction = fragmentManager.beginTransaction();
    //执行完已存在的准备任务，以保证后面操作没有错误
    fragmentManager.executePendingTransactions();
    //Fragment是否已存在
    Fragment fragment = fragmentManager.findFragmentByTag(tab);
    if(fragment == null){
      //创建Fragment
      Fragment newFragment = createFragment(tab);
      //以tab为tag添加Fragment
      fragmentTransaction.add(R.id.content,newFragment,tab);
    } else {
      fragmentTransaction.show(fragment);
    }
    //隐藏当前Fragment
    if(!currentTab.equals(tab) && fragmentManager.findFragmentByTag(currentTab) != null) {
      fragmentTransaction.hide(fragmentManager.findFragmentByTag(currentTab));
      currentTab = tab;
    }
    fragmentTransaction.commit();
  }

  /**
   * 拿到fragment控件
   * @return 返回一个Fragment
   */
  public Fragment createFragment(String tab) {
    Uri uri = Uri.parse(tab);
    String scheme = uri.getScheme();
    String host = uri.getHost();
    if("clover_home".equals(host)){
      // Kept in homeFragment so onClick can call showMatchDialog on a second tap of the home tab.
      homeFragment = new HomePageFragment();
      return homeFragment;
    } else if("clover_game".equals(host)){
      return new GameCenterFragment();
    } else if("clover_play".equals(host) && fragment == null) {
      IIMService service = ModuleManager.getInstance().get(IIMService.class);
      if(service != null) {
        fragment = service.getIMFragment();

        return fragment;
      }
    }
    // Any other host, a missing IM service, or a play tab whose fragment is already cached gets an
    // empty Fragment.
    return new Fragment();
  }

  private void startLocationService() {
    // Either fine or coarse location permission is enough to start LocationService; with neither,
    // the service is not started.
    if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED||
        ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED){
      //定位权限已授予，启动定位服务
      Intent intent = new Intent(this, LocationService.class);
      startService(intent);
    }
  }

  private void startHeartbeatService(){//开启心跳服务
    Intent intent = new Intent(this,HeartbeatService.class);
    // Started on each onCreate; the service schedules its own repeated sends.
    startService(intent);
  }


  /**
   * 判断是否有权限
   */
  @Override
  public boolean canProceed() {
    // True only while WRITE_EXTERNAL_STORAGE is granted; otherwise the settings dialog is shown
    // and false is returned.
    boolean canProceed = false;
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED){
      canProceed = true;
    } else {
      showStoragePermissionDialog();
    }
    return canProceed;
  }

  /**
   * 检查更新申请的权限
   */
  public void requestStoragePermission() {
    List<String> permissionsList = new ArrayList<>();
    String[] permissionArray;
    if (ActivityCompat.checkSelfPermission(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    // The list holds at most the storage permission, so it is empty when that is already granted
    // and nothing is requested.
    if (permissionsList.size()>0){
      permissionArray = new String[permissionsList.size()];
      permissionsList.toArray(permissionArray);
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Request code 1 is what onRequestPermissionsResult checks. Below Android M nothing is
        // requested here.
        ActivityCompat.requestPermissions(this, permissionArray,1);
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 1 && permissions.length > 0 & grantResults.length > 0) {
      for (int i=0;i<permissions.length ;i++) {
        if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          // A grant acts only when the checker reports a needed update that is not minor. The
          // download and progress dialog then start after 500 ms through the main-thread handler.
          if (grantResults[i] == PackageManager.PERMISSION_GRANTED
              && permissionHelper.getNeedUpdate()) {
            if (!permissionHelper.getMinorUpdate()) {
              handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                  permissionHelper.downloadNewVersion();
                  permissionHelper.showProgressDialog();
                }
              },500);
            }
          } else if(permissionHelper.getNeedUpdate()) {
            showStoragePermissionDialog();
          }
        }
      }
    }
  }

  /**
   * 弹出手动开启权限提示dialog
   */
  private void showStoragePermissionDialog() {
    final CustomDialog dialog = new CustomDialog(this);
    dialog.setContentText(Tools.getString(R.string.bizlib_open_storage_permission));
    dialog.setLeftBtnText(Tools.getString(R.string.cancel));
    dialog.setRightBtnText(Tools.getString(R.string.bizlib_go_to_settings));
    // Not cancelable, so the user must choose one of the two buttons.
    dialog.setCancelable(false);
    dialog.setRightBtnListener(new CustomDialog.OnClickListener() {
      @Override
      public void onClick(CustomDialog dialog, View v) {
        Monitor.dismissDialog(dialog);
        //跳转到应用的设置界面
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        startActivity(intent);
      }
    });
    dialog.setLeftBtnListener(new CustomDialog.OnClickListener() {
      @Override
      public void onClick(CustomDialog dialog, View v) {
        Monitor.dismissDialog(dialog);
      }
    });
    Monitor.showDialog(dialog);
  }

  /**
   * 初始化更新检查
   */
  private void initPermissionHelper(){
    // The activity is passed both as the first argument and as the last one, the gate whose
    // canProceed the checker can call.
    permissionHelper.init(this,false,true,this);
    // Started in onCreate after the storage permission request has been made.
    permissionHelper.checkVersion();
  }

  /**
   * 加载游戏中心
   */
  private void loadGameCenter(){
    GameListUseCase useCase = new GameListUseCase();
    // Both callbacks leave the result unused; onSuccess only casts it to GameListResponseValue.
    useCase.execute(new GameListUseCase.GameListRequestValue(1), new UseCase.UseCaseCallback() {
      @SuppressWarnings("ConstantConditions")
      @Override
      public void onSuccess(@Nullable Object response) {
        handleResponse((GameListUseCase.GameListResponseValue) response);
      }

      public void handleResponse(@Nullable GameListUseCase.GameListResponseValue response) {
      }

      @Override
      public void onError(int code, @Nullable String message) {
      }
    });
  }

  /**
   * 加载机器人列表
   */
  private void loadRobotList(){
    LoadStringListUseCase useCase = new LoadStringListUseCase();
    useCase.execute(new LoadStringListUseCase.StringListRequest(), new UseCase.UseCaseCallback() {
      @SuppressWarnings("ConstantConditions")
      @Override
      public void onSuccess(@Nullable Object response) {
        handleResponse((LoadStringListUseCase.StringListResponse) response);
      }

      public void handleResponse(@Nullable LoadStringListUseCase.StringListResponse response) {
        // A null response leaves the cached robot list as it was, and so does an error.
        if(response != null) {
          // Stored in the CacheInfo singleton, so other screens can read the robot list without
          // loading it again.
          CacheInfo.getInstance().setRobotList(response.getItems());
        }
      }

      @Override
      public void onError(int code, @Nullable String message) {
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if(permissionHelper != null) {
      // Closes any dialogs the update checker still shows before the activity is gone.
      permissionHelper.dismissDialogs();
    }
    if(imObserver != null) {
      // The observer registered in onCreate is the one unregistered.
      imObserver.observeUnreadCount(unreadObserver,false);
    }
  }
}
