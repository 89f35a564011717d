/*
 * Game detail screen that shows a game's name, background, the user's head image, score, level
 * icon, win rate and rank, and launches the related screens. A game arrives through the intent
 * extras as a serialized GameInfo, a "gameId" string, or both. The GameDetailPresenter then loads
 * score data by id and calls back into the show methods. The infoShown flag makes the game info
 * render once per visible period: onStop clears it, and onResume reloads the detail while it is
 * unset. Clicks open the rank list, a matchmaking screen, a single-player web game, a share page
 * or the game instructions.
 */
package com.bellenor.clover.game.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.image.ImageHelper;
import com.zenlenix.image.LoadImageListener;
import com.zenlenix.utils.Tools;
import com.zenlenix.utils.UrlUtils;
import com.zenlenix.widget.CircleImageView;
import com.zenlenix.widget.CustomTitleAgent;
import com.zenlenix.widget.CustomToast;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.baseframework.BaseActivity;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.game.rank.GameRankActivity;
import com.bellenor.clover.match.MatchActivity;
import com.bellenor.clover.service.cache.CacheInfo;
import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.service.login.IUserInfoService;

import java.util.HashMap;

public class GameDetailActivity extends BaseActivity implements View.OnClickListener, GameDetailContract.View {

  LinearLayout rootView;
  CustomTitleAgent titleAgent;

  TextView gameNameView;

  CircleImageView headImageView;

  ImageView levelIconView;

  TextView scoreView;

  TextView winningProbabilityView;

  TextView personalRankView;

  Button individualButton;

  /**
   * Id used for loading details and passed on to the rank, match and web game screens; it can be
   * set from either intent extra.
   */
  private String gameId;

  /**
   * Latest game info received, kept even when the screen is not redrawn, so clicks always use the
   * newest URLs.
   */
  private GameInfo gameInfo;
  /**
   * True once the game info has been drawn; it blocks further redraws and the onResume reload
   * until onStop resets it.
   */
  private boolean infoShown = false;

  @Override
  @NonNull
  protected BasePresenter createPresenter() {
    return newPresenter();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_game_detail);
    bindViews();
    readArguments(getIntent().getExtras());
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The head image from the cached personal info is shown on every resume, before any presenter
    // result arrives.
    CacheInfo cacheInfo = CacheInfo.getInstance();
    if (cacheInfo != null && cacheInfo.getPersonalInfo() != null
        && Tools.notEmpty(cacheInfo.getPersonalInfo().getHeadImageUrl())) {
      showHeadImage(cacheInfo.getPersonalInfo().getHeadImageUrl());
    }

    // Reloads only when no game info has been drawn since the last stop, so a return to the screen
    // refreshes the details.
    if (!infoShown && Tools.notEmpty(gameId)) {
      ((GameDetailContract.Presenter) presenter).loadGameDetail(gameId);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Clearing the flag lets the next onResume reload the data and the next showGameInfo call
    // redraw the screen.
    infoShown = false;
  }

  @NonNull
  protected GameDetailContract.Presenter newPresenter() {
    return new GameDetailPresenter();
  }

  /**
   * An empty or missing bundle leaves gameId null, so nothing is loaded and the screen keeps its
   * defaults.
   */
  private void readArguments(Bundle bundle) {
    if (bundle != null && bundle.size() != 0) {
      if (bundle.containsKey("gameInfo")){
        GameInfo gameInfo = (GameInfo) bundle.getSerializable("gameInfo");
        if (gameInfo != null) {
          // Drawing the passed info right away shows the name and background before the network
          // result arrives, and it sets infoShown.
          showGameInfo(gameInfo);
          gameId = gameInfo.getGameId();
        }
      }
      // When both extras are present, this id replaces the one taken from the GameInfo.
      if (bundle.containsKey("gameId")) {
        gameId = bundle.getString("gameId");
      }

      if (Tools.notEmpty(gameId)) {
        ((GameDetailContract.Presenter) presenter).loadGameDetail(gameId);
      }
    }
  }

  @Override
  public void showGameInfo(@NonNull GameInfo gameInfo) {
    // The field is updated before the infoShown check, so later results still change what the
    // click handlers use even though the views stay as they were.
    this.gameInfo = gameInfo;
    if (!infoShown) {
      infoShown = true;
      if (Tools.notEmpty(gameInfo.getBackgroundUrl())) {
        ImageHelper.loadImage(this, gameInfo.getBackgroundUrl(), new LoadImageListener() {
          @Override
          public void onProgress(int progress) {

          }

          @Override
          public void onReceivedImage(Bitmap bitmap) {
            // A failed load delivers no usable bitmap, and the current background is then left in
            // place.
            if (bitmap != null) {
              rootView.setBackground(new BitmapDrawable(bitmap));
            }
          }
        });
      }

      if (Tools.notEmpty(gameInfo.getGameName())) {
        gameNameView.setText(gameInfo.getGameName());
        titleAgent.setTitle(gameInfo.getGameName());
      }

      // The single-player button is shown only for games that offer it and is removed from the
      // layout otherwise.
      if (gameInfo.hasIndividual()) {
        individualButton.setVisibility(View.VISIBLE);
      } else {
        individualButton.setVisibility(View.GONE);
      }
    }
  }

  private void bindViews() {
    rootView = findViewById(R.id.game_root_view);

    RelativeLayout title = findViewById(R.id.title);
    // The title bar routes its button clicks to this activity's onClick along with the other
    // buttons.
    titleAgent = new CustomTitleAgent(title, false, false);
    titleAgent.setTitle(Tools.getString(R.string.game), true);
    titleAgent.setTitleColor(Tools.getColor(R.color.black));
    titleAgent.setLeftBtn(R.drawable.icon_back_black);
    titleAgent.setRightBtn(R.drawable.icon_info);
    titleAgent.setOnClickListener(this);

    gameNameView = findViewById(R.id.game_name);
    headImageView = findViewById(R.id.head_image);
    levelIconView = findViewById(R.id.level_icon);
    scoreView = findViewById(R.id.score);
    winningProbabilityView = findViewById(R.id.winning_probability);
    personalRankView = findViewById(R.id.personal_rank);

    findViewById(R.id.rank_list).setOnClickListener(this);
    findViewById(R.id.begin_match).setOnClickListener(this);

    individualButton = findViewById(R.id.individual_competition);
    individualButton.setOnClickListener(this);
    findViewById(R.id.invite_friends).setOnClickListener(this);
  }

  @NonNull
  @Override
  public Context getContext() {
    return this;
  }

  @Override
  @TransformedDCSDK
  public void onClick(View v) {
    // click monitoring hooks wrap the handling
    if (Monitor.onViewClick(v)) {
      Monitor.onViewClickEnd(null);
      return;
    }
    switch (v.getId()) {
      case R.drawable.icon_back_black:
        finish();
        break;

      case R.drawable.icon_info:
        if (gameInfo != null && Tools.notEmpty(gameInfo.getInstructionUrl())) {
          Bundle args = new Bundle();
          args.putString("url", gameInfo.getInstructionUrl());
          Router.getInstance().openUri(this, "clover://webview", args);
        }
        break;

      // The rank screen receives the id only when one is known; otherwise it starts with empty
      // extras.
      case R.id.rank_list: {
        Bundle args = new Bundle();
        if (Tools.notEmpty(gameId)) {
          args.putString("gameId", gameId);
        }
        Intent intent = new Intent(this, GameRankActivity.class);
        intent.putExtras(args);
        startActivity(intent);
        break;
      }

      case R.id.begin_match:
        startMatch();
        break;

      case R.id.individual_competition: {
        // Without a single-player URL the click does nothing.
        if (gameInfo != null && Tools.notEmpty(gameInfo.getSingleGameUrl())) {
          Bundle args = new Bundle();
          HashMap<String, String> params = new HashMap<>();
          // playType 1 marks single play; the account id and game id are added only when
          // available, then merged into the URL as query parameters.
          params.put("playType", String.valueOf(1));
          IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
          if (userInfoService != null && userInfoService.getUserInfo() != null) {
            params.put("accountId", userInfoService.getUserInfo().getAccountId());
          }
          if (Tools.notEmpty(gameId)) {
            params.put("gameId", gameId);
          }
          args.putString("url", UrlUtils.mergeUrlParams(gameInfo.getSingleGameUrl(), params));
          args.putBoolean("isGame", true);
          // The current game is cached before the web view opens, so code reached from it can read
          // the game from CacheInfo.
          CacheInfo.getInstance().setCurrentGame(gameInfo);
          Router.getInstance().openUri(this, "clover://webview", args);
        }
        break;
      }

      case R.id.invite_friends:
        Router.getInstance().openUri(this, "clover://share", null);
        break;

      default:
        break;
    }
    Monitor.onViewClickEnd(null);
  }

  /**
   * Always starts MatchActivity, even without game info; the game URL extra is added only when the
   * info has a game URL.
   */
  private void startMatch() {
    Intent intent = new Intent(this, MatchActivity.class);
    intent.putExtra("extra_from", 1);
    if (gameInfo != null && Tools.notEmpty(gameInfo.getGameUrl())) {
      HashMap<String, String> params = new HashMap<>();
      // playType 0 with isAddScore 1 marks a scored match, unlike the single-play launch, which
      // uses playType 1.
      params.put("playType", String.valueOf(0));
      params.put("isAddScore", "1");
      IUserInfoService userInfoService = ModuleManager.getInstance().get(IUserInfoService.class);
      if (userInfoService != null && userInfoService.getUserInfo() != null) {
        params.put("accountId", userInfoService.getUserInfo().getAccountId());
      }
      if (Tools.notEmpty(gameId)) {
        params.put("gameId", gameId);
        intent.putExtra("gameId", gameId);
      }
      intent.putExtra("gameUrl", UrlUtils.mergeUrlParams(gameInfo.getGameUrl(), params));
    }
    // This extra is added even when gameInfo is null, so MatchActivity can receive a null value
    // here.
    intent.putExtra("gameInfo",gameInfo);
    startActivity(intent);
  }

  @Override
  public void showHeadImage(@NonNull String headImageUrl) {
    if (headImageView != null) {
      ImageHelper.loadImage(this, headImageUrl, headImageView, R.drawable.default_portrait);
    }
  }

  @Override
  public void showLevelIcon(int levelIconId) {
    if (levelIconView != null) {
      levelIconView.setImageDrawable(Tools.getDrawable(levelIconId));
    }
  }

  @Override
  public void showScore(int score) {
    if (scoreView != null) {
      scoreView.setText(String.valueOf(score));
    }
  }

  @Override
  public void showWinningProbability(double probability) {
    if (winningProbabilityView != null) {
      // The format string is applied to the 0 to 100 value from the presenter, and the percent
      // sign is appended after it.
      winningProbabilityView.setText(String.format(Tools.getString(R.string.percent_format), probability) + "%");
    }
  }

  @Override
  public void showPersonalRank(int rank) {
    if (personalRankView != null) {
      // A rank of 0 means the user has no rank, so a text label is shown instead of the number.
      if (rank == 0) {
        personalRankView.setText(Tools.getString(R.string.no_rank));
      } else {
        personalRankView.setText(String.valueOf(rank));
      }
    }
  }

  @Override
  public void showError(@NonNull String error) {
    CustomToast.show(error);
  }
}
