/*
 * Shows the end-of-game screen: it reads the game id, result code, game type, user id and leave
 * flag from the launching intent, asks the presenter to load score details, and receives them back
 * through the View setters. The play-again button is driven by a chain of GameAgainState objects.
 * Both a button click and an incoming play-again message replace the current state with the one
 * returned by join or onMessage, then call proceed on it. gameAgainCallback, handed to the first
 * state, holds the button and tip changes for each state. Back and rematch both leave through
 * exitGame.
 */
package com.bellenor.clover.game.result;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.image.ImageHelper;
import com.zenlenix.image.LoadImageListener;
import com.zenlenix.utils.Tools;
import com.zenlenix.utils.UrlUtils;
import com.zenlenix.widget.CircleImageView;
import com.zenlenix.widget.CustomToast;
import com.bellenor.clover.R;
import com.bellenor.clover.bizlib.baseframework.BaseActivity;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.game.again.GameAgainButton;
import com.bellenor.clover.game.again.GameAgainCallback;
import com.bellenor.clover.game.again.GameAgainInviteState;
import com.bellenor.clover.game.again.GameAgainState;
import com.bellenor.clover.match.MatchActivity;
import com.bellenor.clover.service.game.GameInfo;
import com.bellenor.clover.service.login.IUserInfoService;
import com.bellenor.clover.service.social.GameAgainInfo;
import com.bellenor.clover.service.social.IIMObserver;
import com.bellenor.clover.service.social.SocialObserver;

import java.util.HashMap;

public class GameResultActivity extends BaseActivity implements GameResultContract.View, View.OnClickListener {
	LinearLayout rootView;
	TextView gameName;
	CircleImageView headImage;
	ImageView levelIcon;
	TextView totalScore;
	TextView currentScore;
	Button backButton;
	TextView gameAgainTip;
	GameAgainButton gameAgainButton;

	private String gameId;
	private String userId;
	@GameInfo.GAME_TYPE
	private int gameType;

	// 再来一局相关
	private GameAgainState gameAgainState;

	/**
	 * Receives play-again messages from the IM observer. A message is dropped if it has no payload
	 * or if handleExtras never built a first state.
	 */
	private SocialObserver<GameAgainInfo> gameAgainObserver = new SocialObserver<GameAgainInfo>() {
		@Override
		public void onUpdate(@Nullable GameAgainInfo data) {
			onGameAgainUpdate(data);
		}

		public void onGameAgainUpdate(@Nullable GameAgainInfo data) {
			if (gameAgainState == null || data == null) {
				return;
			}

			// onMessage returns the next state, and proceed must run on that returned object, not
			// on the old one.
			gameAgainState = gameAgainState.onMessage(data);
			gameAgainState.proceed();
		}
	};

	GameAgainCallback gameAgainCallback = new GameAgainCallback() {
		@Override
		public void showInviteState() {
			gameAgainButton.setText(R.string.game_again);
		}

		@Override
		public void showJoinState() {
			// While waiting for the peer, the button is disabled and given the disabled red shape,
			// so a second join cannot be sent.
			gameAgainButton.setEnabled(false);
			gameAgainButton.setBackground(Tools.getDrawable(R.drawable.shape_round_rect_disable_red));
			gameAgainButton.setText(R.string.wait_game_challenge);
		}

		@Override
		public void showMatchState() {
			// 显示再来一局
			gameAgainButton.setText(R.string.accept_game_challenge);
			gameAgainTip.setVisibility(View.VISIBLE);
		}

		@Override
		public void showResultState() {
			// The tip is set to GONE here, which drops its space from the layout, while
			// showPeerLeave uses INVISIBLE, which keeps the space.
			gameAgainButton.setEnabled(false);
			gameAgainTip.setVisibility(View.GONE);
		}

		@Override
		public void showLobbyState() {
			// The lobby state reuses the peer-leave look.
			showPeerLeave();
		}
	};

	@NonNull
	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	/**
	 * Greys out and disables the button and hides the tip. This runs both from the lobby state and
	 * from handleExtras when the launching intent says the peer already left.
	 */
	private void showPeerLeave(){
		// 按钮变灰
		gameAgainButton.setBackground(Tools.getDrawable(R.drawable.shape_round_rect_grey));
		gameAgainButton.setEnabled(false);
		gameAgainButton.setText(R.string.peer_leave);
		gameAgainTip.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_result);
		// Views must be bound before handleExtras, because it writes to currentScore and may
		// restyle the button.
		bindViews();
		handleExtras(getIntent().getExtras());
		// Registration happens after handleExtras, so the first state normally exists before any
		// message arrives. With no extras it stays null and messages are ignored.
		observeGameAgain(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaves the play-again session before the observer is unregistered.
		if (gameAgainState != null) {
			gameAgainState.leave();
		}
		observeGameAgain(false);
	}

	private void handleExtras(Bundle bundle) {
		// Missing or empty extras skip everything, including creating gameAgainState, so
		// play-again clicks and messages then do nothing.
		if (bundle == null || bundle.size() == 0) {
			return;
		}

		if (bundle.containsKey("gameId")) {
			gameId = bundle.getString("gameId");
			// Only a non-empty id triggers the load. Its results arrive later through the View
			// setters.
			if (Tools.notEmpty(gameId)) {
				((GameResultContract.Presenter) presenter).loadGame(gameId);
			}
		}

		if (bundle.containsKey("gameResult")) {
			// Maps the result code to the point change shown: 0 shows "+0", 1 shows "+50" and 2
			// shows "-50". Any other code leaves currentScore unchanged.
			if (bundle.getInt("gameResult") == 0) {
				currentScore.setText(String.format(Tools.getString(R.string.game_wins_point_change), "+0"));
			} else if (bundle.getInt("gameResult") == 1) {
				currentScore.setText(String.format(Tools.getString(R.string.game_wins_point_change), "+50"));
			} else if (bundle.getInt("gameResult") == 2) {
				currentScore.setText(String.format(Tools.getString(R.string.game_wins_point_change), "-50"));
			}
		}

		if (bundle.containsKey("gameType")) {
			gameType = bundle.getInt("gameType");
		}

		if (bundle.containsKey("userId")) {
			userId = bundle.getString("userId");
		}

		// The state is built even when gameId or userId was absent, in which case they are still
		// null, and gameType stays 0 if it was absent.
		gameAgainState = new GameAgainInviteState(this, gameAgainCallback, gameId, userId, gameType);

		// Applied after the state exists, so a game whose opponent already left opens with the
		// button disabled.
		if (bundle.containsKey("isLeave")) {
			if (bundle.getBoolean("isLeave")) {
				showPeerLeave();
			}
		}
	}

	private void bindViews() {
		rootView = (LinearLayout) findViewById(R.id.game_root_view);
		gameName = (TextView) findViewById(R.id.game_name);
		headImage = (CircleImageView) findViewById(R.id.head_image);
		levelIcon = (ImageView) findViewById(R.id.level_icon);
		totalScore = (TextView) findViewById(R.id.total_score);
		currentScore = (TextView) findViewById(R.id.current_score);

		backButton = (Button) findViewById(R.id.game_back);
		backButton.setOnClickListener(this);

		gameAgainTip = (TextView) findViewById(R.id.game_again_tip);
		gameAgainButton = (GameAgainButton) findViewById(R.id.game_again);
		gameAgainButton.setOnClickListener(this);

		// The rematch view has no field, and only its click is wired.
		findViewById(R.id.rematch).setOnClickListener(this);
	}

	/**
	 * true registers gameAgainObserver and false unregisters it. If ModuleManager has no
	 * IIMObserver, nothing happens.
	 */
	private void observeGameAgain(boolean observe) {
		IIMObserver imObserver = ModuleManager.getInstance().get(IIMObserver.class);
		if (imObserver != null) {
			imObserver.observeGameAgain(gameAgainObserver, observe);
		}
	}

	@NonNull
	protected GameResultContract.Presenter newPresenter() {
		return new GameResultPresenter();
	}

	@Override
	@NonNull
	public Context getContext() {
		return this;
	}

	@Override
	public void setGameName(@NonNull String name) {
		if (gameName != null) {
			gameName.setText(name);
		}
	}

	@Override
	public void setHeadImage(@NonNull String url) {
		if (headImage != null) {
			ImageHelper.loadImage(this, url, headImage, R.drawable.default_portrait);
		}
	}

	@Override
	public void setLevelIcon(int levelIconUrl) {
		// The value is passed to Tools.getDrawable as a resource id, and -1 leaves the current
		// icon in place.
		if (levelIcon != null && levelIconUrl != -1) {
			levelIcon.setImageDrawable(Tools.getDrawable(levelIconUrl));
		}
	}

	@Override
	public void setTotalScore(int score) {
		if (totalScore != null) {
			totalScore.setText(String.valueOf(score));
		}
	}

	@Override
	public void setBackground(@NonNull String url) {
		if (rootView != null) {
			// The image is loaded as a bitmap and set as the root background. A null bitmap keeps
			// the old background, and progress is ignored.
			ImageHelper.loadImage(this, url, new LoadImageListener() {
				@Override
				public void onReceivedImage(Bitmap bitmap) {
					if (bitmap != null) {
						rootView.setBackground(new BitmapDrawable(bitmap));
					}
				}

				@Override
				public void onProgress(int i) {

				}
			});
		}
	}

	@Override
	public void showToast(@NonNull String message) {
		CustomToast.show(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rematch:
				startRematch();
				break;
			case R.id.game_back:
				exitGame();
				break;
			case R.id.game_again:
				sendGameAgain();
				break;
			default:
				break;
		}
	}

	private void sendGameAgain() {
		// Opened without extras there is no game to play again.
		if (gameAgainState == null) {
			return;
		}
		// join returns the next state, and proceed runs on it, as in the observer.
		gameAgainState = gameAgainState.join();
		gameAgainState.proceed();
	}

	private void startRematch() {
		Intent intent = new Intent(GameResultActivity.this, MatchActivity.class);
		intent.putExtra("extra_from", 1);
		// URL parameters are added only when the presenter already holds game info with a
		// non-empty URL. Otherwise MatchActivity gets just extra_from=1. When they are added, the
		// URL gets playType=0, isAddScore=1, the accountId when a user is known, and gameId when
		// it is non-empty, all merged by UrlUtils.
		if (((GameResultContract.Presenter) presenter).getGameInfo() != null &&
				Tools.notEmpty(((GameResultContract.Presenter) presenter).getGameInfo().getGameUrl())) {
			HashMap<String, String> map = new HashMap<>();
			map.put("playType", String.valueOf(0));
			map.put("isAddScore", "1");
			IUserInfoService service = ModuleManager.getInstance().get(IUserInfoService.class);
			if (service != null && service.getUserInfo() != null) {
				map.put("accountId", service.getUserInfo().getAccountId());
			}
			if (Tools.notEmpty(gameId)) {
				map.put("gameId", gameId);
				intent.putExtra("gameId", gameId);
			}
			intent.putExtra("gameUrl", UrlUtils.mergeUrlParams(((GameResultContract.Presenter) presenter).getGameInfo().getGameUrl(), map));
			intent.putExtra("gameInfo", ((GameResultContract.Presenter) presenter).getGameInfo());
		}
		startActivity(intent);
		// This screen closes right after the match screen starts.
		exitGame();
	}

	private void exitGame() {
		// Broadcasts a close action for the webview, then finishes with no transition animation.
		Tools.sendBroadcast("action.webview.close");
		overridePendingTransition(0, 0);
		finish();
	}

}
