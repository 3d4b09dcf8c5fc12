/*
 * Shows a dream dictionary (mode 1) and a diary of saved dreams (mode 2) in one ListView, reading
 * both from DiaryDatabase and switching between them with the bottom menu. currentMode decides
 * which adapter type the click, long-click and search handlers expect, and each mode switch
 * replaces the adapter to match. Tapping a dream row expands its description and may show an
 * interstitial ad, while its eye icon opens a dialog that saves a diary entry and switches to the
 * diary. Search text is debounced through searchHandler and queries the database for the current
 * mode. onCreate calls initServices before any click can use bannerAd or interstitialAd, and
 * onDestroy closes the database.
 */
package pl.zenteno.android.sennik;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pl.obsalix.rodo.RodoAppConnector;
import pl.zenteno.android.smartpush.SmartPush;

public class MainActivity extends AppCompatActivity
{
	public ListView listView;
	public TextView dateView;
	public EditText searchField;
	public RelativeLayout sennikMenu;
	public RelativeLayout dziennikMenu;
	public RelativeLayout aboutMenu;
	public ImageView sennikIcon;
	public ImageView dziennikIcon;
	public TextView sennikLabel;
	public TextView dziennikLabel;
	public TextView aboutLabel;
	public Toast backToast;

	public long lastBackPressTime;

	public TextWatcher searchWatcher;
	public boolean searching = false;
	public Handler searchHandler;

	public PublisherAdView bannerAd;
	public PublisherInterstitialAd interstitialAd;

	public DiaryEntry selectedEntry;
	public SenEntry selectedDream;
	public List<DiaryEntry> diaryListOfResults;
	public List<DiaryEntry> diaryAllEntries;
	public List<SenEntry> dreamListOfResults;
	public List<SenEntry> dreamAllEntries;
	public List<ListItem> dreamListOfList;
	public List<ListItem> dreamListOfResultItems;
	public String selectedComment;
	/**
	 * Set to 1 in onCreate and changed only by the menu clicks and addDiaryEntry, each of which
	 * also installs the matching adapter.
	 */
	public int currentMode; //1 for dreamBook, 2 for diaryOfDreams

	public DiaryDatabase dataSource;
	public Typeface typeface;
	public Calendar calendar;

	// Wraps dreams as list rows (type 0) and inserts ad rows (type 1) at the top and every 15 positions.
	public List<ListItem> buildDreamList(List<SenEntry> listOfDreams)
	{
		List<ListItem> dreamList = new ArrayList<>();
		// j counts the ad slots after the top one, so at most 10 more are tried, at positions 15,
		// 30 … 150.
		int j = 1;

		if(!listOfDreams.isEmpty())
		{
			for(SenEntry dream : listOfDreams)
			{
				dreamList.add(new ListItem(0, dream));
			}
			// Lists of three or fewer dreams get no ad rows at all, and an empty list comes back
			// empty.
			if(dreamList.size() > 3)
			{
				// The ListItem is built before the insert, so the top ad row carries the second
				// dream. Ad rows carry a dream rather than null because isEnabled reads
				// getDream().getTitle() on every row.
				dreamList.add(0, (new ListItem(1, dreamList.get(1).getDream())));
				// Example with 40 dreams: the top ad makes 41 rows, then j=1 inserts at 15 (42
				// rows), j=2 inserts at 30 (43 rows), and 45 is not below 43, so the ads sit at 0,
				// 15 and 30.
				while(j <= 10)
				{
					if(j * 15 < dreamList.size())
					{
						// The index j*15-1 is read before the insert, so the ad row copies the
						// dream directly above its slot. Each earlier insert has already shifted
						// later rows down by one.
						dreamList.add(j * 15, new ListItem(1, dreamList.get(j * 15 - 1).getDream()));
					}
					j++;
				}
				return dreamList;
			}
		}
		return dreamList;
	}

	/**
	 * checkedList runs parallel to list and records which rows are expanded. The flags are lost
	 * whenever a new adapter is set.
	 */
	public class DreamAdapter extends BaseAdapter
	{
		public List<ListItem> list;
		/**
		 * One flag per row, ad rows included, so flag positions match list positions.
		 */
		public List<Boolean> checkedList;

		public DreamAdapter(Context context, List<ListItem> itemList)
		{
			list = itemList;
			AppLogger.log("Main->", "list size = " + itemList.size());
			checkedList = new ArrayList<>();
			for (int i = 0; i < list.size(); i++)
			{
				checkedList.add(false);
			}
		}

		/**
		 * Flips the expanded flag and redraws. It then asks for an interstitial 250 ms later,
		 * which showInterstitial skips if no ad has loaded.
		 */
		public void toggleChecked(int position)
		{
			ScreenTracker.sendEvent(MainActivity.this, "sennik", "klik", "sen", "sennik_klik_sen");
			checkedList.set(position, !checkedList.get(position));
			notifyDataSetChanged();
			showInterstitial(250L);
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public boolean isEnabled(int position)
		{
			// Single-character titles are letter headers, so they are disabled and the list never
			// fires onItemClick for them. An ad row is enabled unless the dream it carries is a
			// header.
			if(list.get(position).getDream().getTitle().length() != 1)
			{
				return true;
			}
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A fresh view is inflated on every call and convertView is ignored. This way a
			// recycled view of the other row type is never reused with the wrong layout.
			if(list.get(position).getType() == 0)
			{
				// selectedDream is the activity field, so it ends up holding whichever row was
				// drawn last. The click handler below therefore captures the title in a local
				// instead.
				selectedDream = list.get(position).getDream();
				LayoutInflater li = LayoutInflater.from(parent.getContext());
				convertView = li.inflate(R.layout.dream_list_item, null);
				TextView dreamTitle = (TextView) convertView.findViewById(R.id.tv_dli_title);
				TextView dreamDescription = (TextView) convertView.findViewById(R.id.tv_dli_description);
				ImageView addIcon = (ImageView) convertView.findViewById(R.id.iv_dli_image);
				dreamTitle.setTypeface(typeface);
				dreamDescription.setTypeface(typeface);
				if(selectedDream != null)
				{
					final String titleOfDream = selectedDream.getTitle();
					dreamTitle.setText(selectedDream.getTitle());

					if(selectedDream.getTitle().length() == 1)
					{
						// Only one letter as Header
						dreamTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.date_text_size));
						dreamTitle.setTextColor(Color.BLACK);
						dreamDescription.setVisibility(View.GONE);
						addIcon.setVisibility(View.GONE);
					}

					// This resets visibility from checkedList, but header rows are disabled and
					// never toggled, so their description stays hidden.
					dreamDescription.setText(selectedDream.getDescription());
					dreamDescription.setVisibility(checkedList.get(position) ? View.VISIBLE : View.GONE);
					// Saving a note through this dialog calls addDiaryEntry, which also moves the
					// whole screen to diary mode.
					addIcon.setOnClickListener(view -> {
						ScreenTracker.sendEvent(MainActivity.this, "sennik", "klik", "oko", "sennik_klik_oko");
						final Dialog commentDialog = new Dialog(MainActivity.this);
						// Requested before setContentView, which otherwise throws.
						commentDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
						commentDialog.setContentView(R.layout.add_comment_dialog);
						Button dialogAddButton = (Button) commentDialog.findViewById(R.id.btn_add);
						Button dialogCancelButton = (Button) commentDialog.findViewById(R.id.btn_cancel);
						final EditText dialogNote = (EditText) commentDialog.findViewById(R.id.et_first_comment);
						dialogAddButton.setTypeface(typeface);
						dialogCancelButton.setTypeface(typeface);
						dialogNote.setTypeface(typeface);
						dialogAddButton.setOnClickListener(view1 -> {
							String str = "EMPTY!";
							// A blank or whitespace-only note keeps the dialog open and shows a
							// toast. The "EMPTY!"/"NOT EMPTY!" string is only logged.
							if(!dialogNote.getText().toString().trim().equals(""))
							{
								ScreenTracker.sendEvent(MainActivity.this, "oko", "klik", "dodaj", "oko_klik_dodaj");
								str = "NOT EMPTY!";
								// The note is stored trimmed, together with the header-free dream
								// title captured above.
								addDiaryEntry(titleOfDream, dialogNote.getEditableText().toString().trim());
								commentDialog.dismiss();
							} else
							{
								Toast.makeText(getApplicationContext(), R.string.toast_message, Toast.LENGTH_SHORT).show();
							}
							AppLogger.log("Main->", str);
						});
						dialogCancelButton.setOnClickListener(view12 -> {
							ScreenTracker.sendEvent(MainActivity.this, "oko", "klik", "anuluj", "oko_klik_anuluj");
							commentDialog.dismiss();
						});
						commentDialog.show();
					});
				}
				return convertView;
			}
			// Each draw of an ad row builds a new ad view and request, targeted with the key/value
			// pair from RodoAppConnector.
			if(list.get(position).getType() == 1)
			{
				LayoutInflater li = LayoutInflater.from(parent.getContext());
				convertView = li.inflate(R.layout.item_rectangle_ad, null);
				final PublisherAdView adView = (PublisherAdView) convertView.findViewById(R.id.fluid_view);
				RelativeLayout rc_wrapper = (RelativeLayout) convertView.findViewById(R.id.rectangle_view);
				Pair<String, String> pair = RodoAppConnector.getInstance(MainActivity.this).getAnalyticsPair();
				PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addTestDevice("710744f6feec0251").addCustomTargeting(pair.first, pair.second).build();
				adView.loadAd(adRequest);
				adView.setAdListener(new AdListener()
				{
					@Override
					public void onAdLoaded()
					{
						// The ad view is made visible only once an ad arrives. A failed load
						// changes nothing.
						adView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAdFailedToLoad(int errorCode)
					{
						super.onAdFailedToLoad(errorCode);
					}
				});
				return convertView;
			}
			// Row types other than 0 and 1 produce no view.
			return null;
		}
	}

	/**
	 * Shows one row per diary entry. checkedList works as in DreamAdapter and decides whether the
	 * bottom section, with the comment, is shown.
	 */
	public class DiaryAdapter extends BaseAdapter
	{
		public List<DiaryEntry> list;
		public List<Boolean> checkedList;

		public DiaryAdapter(Context context, List<DiaryEntry> diaryList)
		{
			list = diaryList;
			AppLogger.log("Main->", "list size = " + diaryList.size());
			checkedList = new ArrayList<>();
			for (int i = 0; i < list.size(); i++)
			{
				checkedList.add(false);
			}
		}

		public void toggleChecked(int position)
		{
			ScreenTracker.sendEvent(MainActivity.this, "dziennik", "klik", "zapisany_sen", "dziennik_klik_zapisany_sen");
			checkedList.set(position, !checkedList.get(position));
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			// A null entry still yields an inflated row, with the fields left as the layout
			// defines them.
			DiaryEntry data = list.get(position);
			LayoutInflater li = LayoutInflater.from(parent.getContext());
			view = li.inflate(R.layout.diary_list_item, null);
			RelativeLayout rlLidBottom = (RelativeLayout) view.findViewById(R.id.rl_lid_bottom);
			TextView tvLidDate = (TextView) view.findViewById(R.id.tv_lid_date);
			TextView tvLidDescription = (TextView) view.findViewById(R.id.tv_lid_description);
			TextView tvLidTitle = (TextView) view.findViewById(R.id.tv_lid_title);
			TextView tvLidCommentLabel = (TextView) view.findViewById(R.id.tv_lid_comment_label);
			TextView tvLidComment = (TextView) view.findViewById(R.id.tv_lid_comment);
			tvLidComment.setTypeface(typeface);
			tvLidCommentLabel.setTypeface(typeface);
			tvLidDate.setTypeface(typeface);
			tvLidDescription.setTypeface(typeface);
			tvLidTitle.setTypeface(typeface);
			if(data != null)
			{
				tvLidTitle.setText(data.getDream().getTitle());
				tvLidDate.setText(data.getDate());
				tvLidDescription.setText(data.getDream().getDescription());
				tvLidComment.setText(data.getComment());
				rlLidBottom.setVisibility(checkedList.get(position) ? View.VISIBLE : View.GONE);
			}
			return view;
		}
	}

	/**
	 * Runs only if an ad is already loaded. The delay is in milliseconds and is posted to a
	 * Handler on the calling thread's looper.
	 */
	public final void showInterstitial(Long delay)
	{
		if(interstitialAd.isLoaded())
		{
			Handler handler = new Handler();
			handler.postDelayed(() -> interstitialAd.show(), delay);
		}
	}

	/**
	 * Stores the entry under today's date as formatted by DateFormatter, then rereads all entries
	 * and shows the diary with its menu highlighted.
	 */
	public final void addDiaryEntry(String title, String description)
	{
		String todayDate = DateFormatter.format(Calendar.getInstance());
		// Setting searching first makes the watcher skip the change caused by clearing
		// searchField, so no search is scheduled.
		searching = true;
		searchField.setText(null);
		dataSource.insertEntry(title, description, todayDate);
		diaryAllEntries = dataSource.getDiaryEntries();
		if(diaryAllEntries != null)
		{
			// The mode changes here without the screen tracking that the diary menu click
			// performs.
			currentMode = 2;
			bannerAd.setVisibility(View.VISIBLE);
			listView.setAdapter(new DiaryAdapter(getApplicationContext(), diaryAllEntries));
			sennikIcon.setImageResource(R.drawable.menu_01_off);
			sennikLabel.setTextColor(getResources().getColor(R.color.blekitny));
			dziennikIcon.setImageResource(R.drawable.menu_02_on);
			dziennikLabel.setTextColor(getResources().getColor(R.color.zolty));
		}
	}

	public final void loadBannerAd()
	{
		bannerAd = (PublisherAdView) findViewById(R.id.publisherAdView);
		Pair<String, String> pair = RodoAppConnector.getInstance(this).getAnalyticsPair();
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addTestDevice("710744f6feec0251").addCustomTargeting(pair.first, pair.second).build();
		bannerAd.loadAd(adRequest);
		// In dream-book mode the banner stays hidden even after it loads. The menu clicks show or
		// hide it on later switches.
		bannerAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				if(currentMode != 1)
				{
					bannerAd.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Only one interstitial is requested, in onCreate via initServices, and showInterstitial
	 * checks isLoaded before showing it.
	 */
	public final void loadInterstitialAd()
	{
		interstitialAd = new PublisherInterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.dfp_interstitial_id));
		Pair<String, String> pair = RodoAppConnector.getInstance(this).getAnalyticsPair();
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addTestDevice("710744f6feec0251").addCustomTargeting(pair.first, pair.second).build();
		interstitialAd.loadAd(adRequest);
	}

	public final void initServices()
	{
		SmartPush.getInstance(getApplicationContext()).configure(getString(R.string.mobeacon_developer_id));
		// MobileAds is initialised before either ad is requested. Both ad fields are assigned here
		// and are used by later clicks.
		MobileAds.initialize(getApplicationContext());
		loadInterstitialAd();
		loadBannerAd();
	}

	@Override
	public void onBackPressed()
	{
		// The first press, or any press more than 4000 ms after the last recorded one, shows a
		// toast and records the time. Example: a press at t=10000 with lastBackPressTime 0 shows
		// the toast. A press at t=12500 finds 10000 not below 8500, so the activity finishes.
		if(lastBackPressTime < System.currentTimeMillis() - 4000L)
		{
			backToast = Toast.makeText(this, getResources().getString(R.string.double_back), Toast.LENGTH_SHORT);
			backToast.show();
			lastBackPressTime = System.currentTimeMillis();
			return;
		}
		// Cancelling hides the hint toast so it does not linger after the activity closes.
		if(backToast != null)
		{
			backToast.cancel();
		}
		finish();
	}

	@Override
	@SuppressLint({"HandlerLeak"})
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ScreenTracker.onCreate(hashCode());
		ScreenTracker.trackScreen(this, "sennik");
		ScreenTracker.track(this);
		initServices();
		selectedEntry = new DiaryEntry();
		selectedDream = new SenEntry();
		selectedComment = "";
		AppLogger.log("Main->", "onCreate przed datasource");
		dataSource = new DiaryDatabase(this);

		AppLogger.log("Main->", "onCreate przed datasource open");
		// The database must be open before getDreams below and before any click handler queries
		// it.
		dataSource.open();
		AppLogger.log("Main->", "onCreate po datasource open");
		typeface = Typeface.createFromAsset(getAssets(), "MinionPro-Regular_0.otf");

		listView = (ListView) findViewById(R.id.lv_list);
		sennikMenu = (RelativeLayout) findViewById(R.id.rl_menu_sennik);
		dziennikMenu = (RelativeLayout) findViewById(R.id.rl_menu_dziennik);
		aboutMenu = (RelativeLayout) findViewById(R.id.rl_menu_o_aplikacji);

		sennikIcon = (ImageView) findViewById(R.id.iv_menu_sennik);
		dziennikIcon = (ImageView) findViewById(R.id.iv_menu_dziennik);
		ImageView aboutIcon = (ImageView) findViewById(R.id.iv_menu_o_aplikacji);

		sennikLabel = (TextView) findViewById(R.id.tv_menu_sennik);
		dziennikLabel = (TextView) findViewById(R.id.tv_menu_dziennik);
		aboutLabel = (TextView) findViewById(R.id.tv_menu_o_aplikacji);

		dateView = (TextView) findViewById(R.id.tv_top_date);
		searchField = (EditText) findViewById(R.id.et_menu_search);

		searchField.setHint(R.string.hint);
		sennikLabel.setTypeface(typeface);
		dziennikLabel.setTypeface(typeface);
		aboutLabel.setTypeface(typeface);
		dateView.setTypeface(typeface);
		searchField.setTypeface(typeface);

		// Screen tracking and banner hiding run only on a real switch. The list is still rebuilt
		// from the database on every tap.
		sennikMenu.setOnClickListener(view -> {
			ScreenTracker.sendEvent(MainActivity.this, "sennik", "klik", "", "sennik_klik");

			if(currentMode != 1)
			{
				bannerAd.setVisibility(View.GONE);
				ScreenTracker.track(MainActivity.this);
				ScreenTracker.trackScreen(MainActivity.this, "sennik");
				FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this);
				mFirebaseAnalytics.setCurrentScreen(MainActivity.this, "sennik", MainActivity.class.getSimpleName());
			}
			currentMode = 1;
			searching = true;
			searchField.setText(null);
			sennikIcon.setImageResource(R.drawable.menu_01_on);
			sennikLabel.setTextColor(getResources().getColor(R.color.zolty));
			dziennikIcon.setImageResource(R.drawable.menu_02_off);
			dziennikLabel.setTextColor(getResources().getColor(R.color.blekitny));
			// dreamListOfList is cached here and is what an emptied search restores in mode 1.
			dreamAllEntries = dataSource.getDreams();
			dreamListOfList = MainActivity.this.buildDreamList(dreamAllEntries);
			DreamAdapter dreamAdapter = null;
			if(dreamListOfList != null)
			{
				dreamAdapter = new DreamAdapter(getApplicationContext(), dreamListOfList);
			}
			listView.setAdapter(dreamAdapter);
		});
		// Mirrors the dream-book click. It shows the banner and reloads all diary entries, which
		// an emptied search restores in mode 2.
		dziennikMenu.setOnClickListener(view -> {
			ScreenTracker.sendEvent(MainActivity.this, "dziennkik", "klik", "", "dziennkik_klik");
			if(currentMode != 2)
			{
				bannerAd.setVisibility(View.VISIBLE);
				ScreenTracker.track(MainActivity.this);
				ScreenTracker.trackScreen(MainActivity.this, "dziennik");
				FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this);
				mFirebaseAnalytics.setCurrentScreen(MainActivity.this, "dziennik", MainActivity.class.getSimpleName());
			}
			currentMode = 2;
			searching = true;
			searchField.setText(null);
			sennikIcon.setImageResource(R.drawable.menu_01_off);
			sennikLabel.setTextColor(getResources().getColor(R.color.blekitny));
			dziennikIcon.setImageResource(R.drawable.menu_02_on);
			dziennikLabel.setTextColor(getResources().getColor(R.color.zolty));
			diaryAllEntries = dataSource.getDiaryEntries();
			DiaryAdapter diaryAdapter = null;
			if(diaryAllEntries != null)
			{
				diaryAdapter = new DiaryAdapter(getApplicationContext(), diaryAllEntries);
			}
			listView.setAdapter(diaryAdapter);
		});

		// Opens the about screen without changing currentMode or the list.
		aboutMenu.setOnClickListener(view -> {
			ScreenTracker.sendEvent(MainActivity.this, "o_aplikacji", "klik", "", "o_aplikacji_klik");
			final Intent intent = AboutAppActivity.createIntent(MainActivity.this);
			startActivity(intent);
		});

		// Search runs one second after the last edit; programmatic text changes are skipped via "searching".
		searchWatcher = new TextWatcher()
		{
			// Holds the trimmed text from onTextChanged, read again in afterTextChanged for the
			// same edit.
			private String text;

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count)
			{
				this.text = charSequence.toString().trim();
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				AppLogger.log("Main->", "textchange text = " + this.text);
				// For user edits, any pending search is dropped and a new one posted, so only the
				// last edit within one second runs a query.
				if(!searching)
				{
					searchHandler.removeMessages(0);
					Message message = Message.obtain(searchHandler, 0, this.text);
					searchHandler.sendMessageDelayed(message, 1000L);
				}
				// Reset after every change, so only the single change following a programmatic
				// clear is skipped.
				searching = false;
			}
		};

		searchField.addTextChangedListener(searchWatcher);
		// The watcher posts to this handler, so it must exist before the first edit that is not
		// skipped. Nothing in onCreate changes the text between registering the watcher and this
		// assignment. Each activity instance has its own handler, and onDestroy drops its pending
		// search.
		searchHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// The text was already trimmed by the watcher. currentMode is read when the
				// message runs, not when the text was typed.
				if(msg.what == 0)
				{
					String typedString = (String) msg.obj;
					ScreenTracker.sendEvent(MainActivity.this, "sennik", "klik", "szukaj", "sennik_klik_szukaj");
					switch(currentMode)
					{
						case 1:
							// A non-empty query searches the dictionary and rebuilds the rows with
							// ads, so results get ad rows like the full list.
							if(typedString.length() > 0)
							{
								String str = typedString.trim();
								dreamListOfResults = dataSource.searchDreams(str);
								dreamListOfResultItems = MainActivity.this.buildDreamList(dreamListOfResults);
								DreamAdapter adapter = new DreamAdapter(getApplicationContext(), dreamListOfResultItems);
								listView.setAdapter(adapter);
								return;
							}
							// An empty query restores the cached full list instead of querying
							// again.
							DreamAdapter dreamAdapter = new DreamAdapter(getApplicationContext(), dreamListOfList);
							listView.setAdapter(dreamAdapter);
							return;
						case 2:
							// Diary search results get no ad rows, matching the full diary list.
							if(typedString.length() > 0)
							{
								diaryListOfResults = dataSource.searchDiary(typedString.trim());
								DiaryAdapter adapter2 = new DiaryAdapter(getApplicationContext(), diaryListOfResults);
								listView.setAdapter(adapter2);
								return;
							}
							// An empty query shows diaryAllEntries as last read by the diary
							// click, addDiaryEntry, a save or a removal.
							DiaryAdapter diaryAdapter = new DiaryAdapter(getApplicationContext(), diaryAllEntries);
							listView.setAdapter(diaryAdapter);
							return;
						default:
							return;
					}
				}
			}
		};

		// The activity always starts in dream-book mode with the banner not yet shown.
		currentMode = 1;
		dreamAllEntries = dataSource.getDreams();
		dreamListOfList = buildDreamList(dreamAllEntries);
		if(dreamAllEntries != null)
		{
			listView.setAdapter(new DreamAdapter(getApplicationContext(), dreamListOfList));
		}

		listView.setFastScrollEnabled(false);
		// The cast relies on the adapter type matching currentMode, which each mode switch keeps
		// by setting both together.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
			{
				switch(currentMode)
				{
					case 1:
						((DreamAdapter) listView.getAdapter()).toggleChecked(position);
						return;
					case 2:
						((DiaryAdapter) listView.getAdapter()).toggleChecked(position);
						return;
					default:
						return;
				}
			}
		});
		listView.setLongClickable(true);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l)
			{
				// Long-click acts only in diary mode. Returning false elsewhere lets dream rows
				// fall back to the normal click.
				if (currentMode == 2)
				{
					final Dialog dialog = new Dialog(MainActivity.this);
					dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.edit_remove_dialog);

					// getItemAtPosition returns DiaryAdapter.getItem, the DiaryEntry itself, which
					// is kept for the edit and remove buttons.
					selectedEntry = (DiaryEntry) listView.getItemAtPosition(position);
					selectedComment = selectedEntry.getComment();
					AppLogger.log("Main->", "comment before: " + selectedEntry.getComment());
					final Button dialogEditButton = (Button) dialog.findViewById(R.id.btn_edit);
					final Button dialogRemoveButton = (Button) dialog.findViewById(R.id.btn_remove);
					final EditText dialogComment = (EditText) dialog.findViewById(R.id.et_comment);
					final Button dialogSaveButton = (Button) dialog.findViewById(R.id.btn_save);
					final Button dialogClearButton = (Button) dialog.findViewById(R.id.btn_clear);
					dialogEditButton.setTypeface(typeface);
					dialogRemoveButton.setTypeface(typeface);

					// Edit swaps the two first buttons for the comment editor, save and clear,
					// prefilled with the current comment.
					dialogEditButton.setOnClickListener(view1 -> {
						dialogEditButton.setVisibility(View.GONE);
						dialogRemoveButton.setVisibility(View.GONE);
						dialogSaveButton.setVisibility(View.VISIBLE);
						dialogClearButton.setVisibility(View.VISIBLE);
						dialogComment.setVisibility(View.VISIBLE);
						dialogComment.requestFocus();
						dialogSaveButton.setTypeface(typeface);
						dialogClearButton.setTypeface(typeface);
						dialogComment.setTypeface(typeface);
						dialogComment.setText(selectedComment);
						dialogSaveButton.setOnClickListener(view2 -> {
							// A blank comment is rejected with a toast and the dialog stays open.
							// A non-blank one is stored as typed, without trimming.
							if(selectedComment != null && !dialogComment.getText().toString().trim().equals(""))
							{
								selectedEntry.setComment(dialogComment.getText().toString());
								dataSource.updateComment(selectedEntry.getId(), selectedEntry.getComment());
								// The entry may come from search results, so all entries are read
								// again. Any search results shown are replaced by all entries.
								diaryAllEntries = dataSource.getDiaryEntries();
								listView.setAdapter(new DiaryAdapter(getApplicationContext(), diaryAllEntries));
								dialog.dismiss();
								return;
							}
							Toast.makeText(getApplicationContext(), R.string.toast_message, Toast.LENGTH_SHORT).show();
						});
						dialogClearButton.setOnClickListener(view3 -> dialogComment.setText(""));
					});
					// Removal deletes by id and rereads every entry, so any search results shown
					// are replaced by the full diary.
					dialogRemoveButton.setOnClickListener(view2 -> {
						dataSource.deleteEntry(selectedEntry.getId());
						diaryAllEntries = dataSource.getDiaryEntries();
						listView.setAdapter(new DiaryAdapter(getApplicationContext(), diaryAllEntries));
						dialog.dismiss();
					});
					dialog.show();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onDestroy()
	{
		AppLogger.log("Main->", "onDestroy");
		// Dropping the pending search stops a delayed message from querying the database after it
		// is closed below.
		searchHandler.removeMessages(0);
		if(dataSource != null)
		{
			dataSource.close();
			dataSource = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		ScreenTracker.onPause(hashCode());
		ScreenTracker.stop();
	}

	/**
	 * The date label is refreshed on every resume, so it shows the new day after the app returns
	 * from the background. The screen reported to Firebase is always "sennik", whatever the mode.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		AppLogger.log("Main->", "onResume");
		ScreenTracker.onResume(hashCode());
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this);
		mFirebaseAnalytics.setCurrentScreen(MainActivity.this, "sennik", MainActivity.class.getSimpleName());
		// Hides any keyboard left open for the search field when the activity comes back.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		calendar = Calendar.getInstance();
		dateView.setText(DateFormatter.format(calendar));
	}
}
