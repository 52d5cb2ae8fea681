/*
 * Lists saved birth records from a SQLite table twenty rows at a time, newest first, with a
 * trailing "more" row that loads the next page. The loaded records live in the static collections
 * list: the adapter draws from it, and delete, detail opening and the item dialogs index into it
 * by list position. runQuery turns the name box and the chosen date range into a where clause kept
 * in queryWhere, which every page load splices into its SQL, and refreshList then restarts from
 * page 0. Export ignores that filter: it reads the whole table, formats each record as text and
 * appends it to a file named by the current time, ten records per write.
 */
package com.example.mls.mdspaipan.Us;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.common.core.bazi.data.AlmanacOutput;
import core.base.app.main.ui.StartDateListener;
import core.base.app.main.ui.EndDateListener;
import core.base.app.main.ui.ExportDoneListener;
import core.base.app.main.ui.ItemMenuListener;
import core.base.app.main.ui.DeleteCancelListener;
import core.base.app.main.ui.DeleteConfirmListener;
import core.base.app.main.ui.ExportConfirmListener;
import core.base.app.main.ui.MoreClickListener;
import core.base.app.main.ui.MenuItemClickListener;
import core.base.app.main.ui.ItemLongClickListener;
import core.base.app.main.ui.ItemClickListener;
import core.base.app.main.ui.QueryToggleListener;
import core.base.app.main.ui.BackClickListener;
import core.base.app.main.ui.MoreTitleClickListener;
import core.base.app.main.ui.StartTimeClickListener;
import core.base.app.main.ui.EndTimeClickListener;
import core.base.app.main.ui.QueryGoClickListener;
import app.common.core.bazi.data.CollectionItem;
import core.base.app.main.ui.MenuPopup;
import core.base.app.main.data.ExportFile;
import core.base.app.main.data.AppState;
import core.base.app.main.data.CollectionDatabase;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.pp.BzShowForm;
import com.example.mls.mdspaipan.pp.CollectionNote;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 个人收藏列表界面，支持筛选和导出，操作通过事件监听实现
 */
public class UserCollectionListForm extends Activity {

	/**
	 * Static, so it is shared by every instance and outlives one; cleared by reloadList and
	 * onDestroy. List position n in the ListView is element n here, and the footer row sits at
	 * index size().
	 */
	public static ArrayList<CollectionItem> collections = new ArrayList<CollectionItem>();

	public TextView startTimeText, endTimeText, queryToggleText;
	/**
	 * start/end hold the chosen query bounds with months 1-based, and a year of 0 means no bound.
	 * The picker fields hold the DatePickerDialog start values with months 0-based.
	 */
	public int startYear, startMonth, startDay, endYear, endMonth, endDay, pickerYear, pickerMonth, pickerDay;
	public MenuPopup menuPopup;
	public EditText nameEdit;
	// 适配器
	public UserListAdapter adapter = null;
	public boolean hasMoreFlag = false;
	
	/**
	 * pageIndex is zero-based; loadPage skips pageIndex * pageSize rows, so page 2 starts at row
	 * 40.
	 */
	public int pageSize = 20, pageIndex = 0; 
	public LinearLayout queryLayout;
	public boolean queryVisible = false;
	/**
	 * Spliced verbatim between the table name and the order by clause in loadPage; an empty string
	 * means no filter.
	 */
	public String queryWhere = "";
	/**
	 * Guards loadMore against re-entry, and the footer text reads it to show 加载... instead of 更多.
	 */
	public Boolean  loading = false;
	public String lineSeparator ="\r\n";
	/**
	 * Set by showDeleteDialog to the row whose deletion is being confirmed.
	 */
	public int selectedIndex = 0;

	/**
	 * 删除指定索引的收藏记录
	 */
	public static void deleteCollectionAt(UserCollectionListForm form, int index) {
		form.deleteCollection(index);
	}

	/**
	 * 构造“更多”列表尾项视图
	 */
	public static View makeFooterView(UserCollectionListForm form) {
		LayoutInflater inflater = form.getLayoutInflater();
		// The footer is inflated anew on each call, so its text reflects loading at the moment the
		// row is drawn.
		LinearLayout moreLayout = (LinearLayout) inflater.inflate(R.layout.list_more_note_item, null);
		TextView moreText = (TextView) moreLayout.findViewById(R.id.list_more_note_tv);
		moreText.setText(form.loading ? "加载..." : "更多");
		return moreLayout;
	}

	/**
	 * 显示删除确认对话框
	 */
	public static void showDeleteDialog(UserCollectionListForm form, int position) {
		// The position is stored on the form before the dialog opens, while the dialog runs on its
		// own.
		form.selectedIndex = position;
		CollectionItem item = collections.get(position);
		StringBuilder confirmText = new StringBuilder();
		confirmText.append("确定删除：");
		confirmText.append(item.name);
		String tip = confirmText.toString();
		new AlertDialog.Builder(form)
			.setTitle("删除")
			.setIcon(R.drawable.mds_note)
			.setMessage(tip)
			.setPositiveButton("确定", new DeleteConfirmListener(form))
			.setNegativeButton("取消", new DeleteCancelListener(form))
			.show();
	}

	/**
	 * 加载更多数据
	 */
	public static void loadMore(UserCollectionListForm form) {
		// A second call while a page is loading returns at once without touching pageIndex.
		if (form.loading) {
			return;
		}
		form.loading = true;
		// pageIndex must move before loadPage, which reads it to compute the offset; it is stepped
		// back when the page comes back null so the next tap asks for the same page again.
		form.pageIndex++;
		ArrayList<CollectionItem> more = form.loadPage();
		boolean hasData = false;
		if (more != null) {
			collections.addAll(more);
			// A short page ends the list: with pageSize 20, a page of 7 rows hides the footer. A
			// page of exactly 20 leaves the footer up, and the next load then returns null and
			// rolls pageIndex back.
			if (more.size() < form.pageSize) {
				form.adapter.setHasMore(false);
			}
			hasData = true;
		}
		if (hasData) {
			form.refreshAdapter();
		} else {
			form.pageIndex--;
		}
		form.loading = false;
	}

	/**
	 * 切换查询面板显示/隐藏
	 */
	public static void toggleQuery(UserCollectionListForm form) {
		// Opening the panel wipes the dates, the name box and queryWhere. Closing it keeps
		// queryWhere, so a filtered list stays filtered.
		if (!form.queryVisible) {
			form.queryLayout.setVisibility(View.VISIBLE);
			form.queryVisible = true;
			form.queryToggleText.setText("   收起   ");
			form.resetDateRange();
			form.clearQueryFields();
			form.queryWhere = "";
		} else {
			form.queryLayout.setVisibility(View.GONE);
			form.queryVisible = false;
			form.queryToggleText.setText("   查询   ");
		}
	}

	/**
	 * 关闭当前界面
	 */
	public static void closeForm(UserCollectionListForm form) {
		form.finish();
	}

	/**
	 * 加载数据时显示内容，显示列表，控制更多项的显示或隐藏
	 */
	class UserListAdapter extends BaseAdapter {
		/**
		 * While true, the adapter reports one extra row for the "more" footer.
		 */
		public boolean hasMore = true;
		public Activity activity = null;
		
		public void setHasMore(boolean hasMore) {
			Log.v("test", "setMore false");
			this.hasMore = hasMore;
		}
		
		public UserListAdapter(Activity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// 有更多数据时多出一项“更多”
			if(collections == null) return 0;
			int sz = collections.size();
			// With 20 records and hasMore set the count is 21, and position 20 draws the footer.
			return hasMore ? sz + 1: sz;
		}
		
		@Override
		public Object getItem(int position) {
			
			// Items and ids are not supplied, so click handling works from the position as an
			// index into collections.
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// 判断是否是“更多”选项
			if(position < collections.size()) {
				// convertView is not reused; every row is inflated fresh.
				View view = activity.getLayoutInflater().inflate(R.layout.user_list_item, null);
				
				TextView userName = (TextView) view.findViewById(R.id.user_list_item_name_iv);
				TextView userTime = (TextView) view.findViewById(R.id.user_list_item_inputtime_iv);
				TextView collectTime = (TextView) view.findViewById(R.id.user_list_item_collecttime_iv);
				TextView analysize = (TextView) view.findViewById(R.id.user_list_item_analysize_tv);
				
				String userSex = "";
				CollectionItem item = collections.get(position);
				
				// Gender 1 shows 男 and any other value shows 女.
				if(collections.get(position).gender == 1){
					userSex = "男";
				}else{
					userSex = "女";
				}
				
				String content = item.name;
				StringBuilder nameBuilder = new StringBuilder();
				nameBuilder.append(content);
				nameBuilder.append("(");
				
				// Produces name(男,city) when a city is set and name(男) otherwise.
				if(item.city.length() > 0){
					nameBuilder.append(userSex);
					nameBuilder.append(",");
					nameBuilder.append(item.city);
				}else{
					nameBuilder.append(userSex);
				}
				
				nameBuilder.append(")");
				
				String name = nameBuilder.toString();
				
				StringBuilder timeBuilder = new StringBuilder();
				timeBuilder.append("收藏时间:");
				timeBuilder.append(item.saveTime);
				collectTime.setText(timeBuilder.toString());
				

				boolean solar = item.isSolar;
				boolean leap = item.isLeapMonth;
				// Hour and minute are not zero-padded, so 9 and 5 show as 9:5; a negative hour
				// swaps in the unknown-time text, comma included.
				String time = item.hour + ":" + item.minute;
				if(item.hour < 0)
					time = "，时辰不详";
				
				StringBuilder dateBuilder = new StringBuilder();
				if(solar){
					dateBuilder.append("阳历:");
					dateBuilder.append(item.solarYear);
					dateBuilder.append("年");
					dateBuilder.append(item.solarMonth);
					dateBuilder.append("月");
					dateBuilder.append(item.solarDay);
					dateBuilder.append("日 ");
					dateBuilder.append(time);
				}else{
					dateBuilder.append("农历:");
					// A leap month is marked 润 before its month.
					if(leap){
						dateBuilder.append(item.lunarYear);
						dateBuilder.append("年");
						dateBuilder.append("润");
						dateBuilder.append(item.lunarMonth);
						dateBuilder.append("月");
						dateBuilder.append(item.lunarDay);
					}else{
						dateBuilder.append(item.lunarYear);
						dateBuilder.append("年");
						dateBuilder.append(item.lunarMonth);
						dateBuilder.append("月");
						dateBuilder.append(item.lunarDay);
					}
					dateBuilder.append("日 ");
					dateBuilder.append(time);
				}
				dateBuilder.append(" ");
				// birthPlace holds the district part that parseBirthPlace split off after '#'.
				dateBuilder.append(item.birthPlace);
				
				String date = dateBuilder.toString();
				
				// 论断内容过长时截断
				content = item.judgment;
				// A judgment over 20 characters keeps its first 18 plus "...", so a 25-character
				// text shows as 21 characters.
				if(content.length() > 20){
					content = content.substring(0,18) + "...";
				}
	
				userName.setText(name);
				userTime.setText(date);
				analysize.setText(content);
				return view;
			}else{
				// Any position at or past the list size is the footer row.
				return makeFooterView(UserCollectionListForm.this);
			}
		}
		
	}

	/**
	 * 初始化界面和各个监听
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_collection_list_form);

		// 标题栏按钮
		ImageView back = (ImageView) this.findViewById(R.id.userlist_title_back_iv);
		ImageView more1 = (ImageView) this.findViewById(R.id.userlist_title_more_iv);
		
		// 查询区域
		queryLayout = (LinearLayout) this.findViewById(R.id.user_collection_query_ll);
		queryToggleText = (TextView) this.findViewById(R.id.user_collection_query_note_tv);
		startTimeText = (TextView) this.findViewById(R.id.user_collection_query_start_t_tv);
		endTimeText = (TextView) this.findViewById(R.id.user_collection_query_end_t_tv);
		// The query panel starts hidden, matching queryVisible false.
		queryLayout.setVisibility(View.GONE);
		nameEdit = (EditText) this.findViewById(R.id.user_collection_query_name_et);
		TextView queryGo = (TextView) this.findViewById(R.id.user_collection_query_go_tv);
		
		// 列表
		ListView userList = (ListView) this.findViewById(R.id.userlist_userlist_lv);
		
		// 使用说明按钮
		TextView use_note = (TextView) this.findViewById(R.id.user_collection_use_note_tv);
		use_note.setOnClickListener(new MoreClickListener(UserCollectionListForm.this));
			
		// 创建适配器
		adapter = new UserListAdapter(this);
		
		// The adapter must exist before reloadList, which calls adapter.setHasMore.
		userList.setAdapter(adapter);
		// reloadList returns false when loadPage yields null, meaning no matching rows or no
		// cursor.
		if(this.reloadList()){
			if (collections.size() < 1) {
				Toast.makeText(UserCollectionListForm.this, "无收藏", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(UserCollectionListForm.this, "暂无收藏数据", Toast.LENGTH_SHORT).show();
		}
		userList.setOnItemLongClickListener(new ItemLongClickListener(UserCollectionListForm.this));

		userList.setOnItemClickListener(new ItemClickListener(UserCollectionListForm.this));

		// 上面的：查询
		queryToggleText.setOnClickListener(new QueryToggleListener(UserCollectionListForm.this));

		// 返回
		back.setOnClickListener(new BackClickListener(UserCollectionListForm.this));

		// 更多菜单
		more1.setOnClickListener(new MoreTitleClickListener(UserCollectionListForm.this));

		// 开始时间
		startTimeText.setOnClickListener(new StartTimeClickListener(UserCollectionListForm.this));

		// 结束时间
		endTimeText.setOnClickListener(new EndTimeClickListener(UserCollectionListForm.this));
		
		// 查询
		queryGo.setOnClickListener(new QueryGoClickListener(UserCollectionListForm.this));

		// Leaves all bounds at 0 and seeds the picker with today's date.
		resetDateRange();
		startTimeText.setText("");
		endTimeText.setText("");
		nameEdit.setText("");
	}
	
	/**
	 * 界面显示给用户时执行，按标志刷新列表或关闭界面
	 */
	@Override
	public void onResume() {
		super.onResume();

		boolean flag = false;
		// refreshFlag 1 is consumed once and reset; it only redraws the rows already in
		// collections and does not reload from the database.
		if (AlmanacOutput.refreshFlag == 1) {
			flag = true;
			AlmanacOutput.refreshFlag = 0;
		}

		if (flag) {
			adapter.notifyDataSetChanged();
		}

		flag = false;
		// closeRequest 10 closes this screen when it comes back to the front, and is reset to 0 so
		// it fires only once.
		if (AppState.closeRequest == 10) {
			flag = true;
			AppState.closeRequest = 0;
		}
		if (flag) {
			finish();
		}
	}

	/**
	 * 删除指定位置的收藏
	 * 
	 * @param position - 被删除的项的索引
	 */
	public final void deleteCollection(int position) {
		// The row is looked up by its database id, so the position must still match collections
		// when this runs.
		int id = collections.get(position).id;
		boolean flag = false;
		CollectionDatabase db = new CollectionDatabase();
		if (db.openDatabase()) {
			String where = "id=" + id;
			String table = db.tableName;
			SQLiteDatabase database = db.database;
			int deleteLines = -1;
			if (database != null) {
				try {
					// delete returns the number of rows removed; an exception leaves deleteLines
					// at -1, which counts as failure.
					deleteLines = database.delete(table, where, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The database is closed on every branch; success needs at least one deleted row.
			if (deleteLines < 1) {
				db.closeDatabase();
			}else{
				db.closeDatabase();
				flag = true;
			}
		} else {
			db.closeDatabase();
		}
		String tip;
		if (flag) {
			// The list entry is removed only after the table row is gone, which keeps the list and
			// the table in step.
			collections.remove(position);
			adapter.notifyDataSetChanged();
			tip = "删除成功";
		} else {
			tip = "删除失败"; 
		}
		Toast.makeText(UserCollectionListForm.this, tip, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 打开CollectionNote的显示内容
	 */
	public final void openNotes() {
		startActivity(new Intent(this, CollectionNote.class));
	}

	/**
	 * 显示菜单
	 */
	public final void showMoreMenu() {
		menuPopup = new MenuPopup(UserCollectionListForm.this, menuClickListener);
		// The popup is anchored to the first child of the window's content frame and shown at the
		// bottom centre.
		View root = ((ViewGroup) menuPopup.activity.findViewById(android.R.id.content)).getChildAt(0);
		menuPopup.popupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 以下是为了收藏的导出
	 */
	public final void exportCollections() {
		// 首先按当前时间产生文件名
		Date date = new Date();
		// The file name has one-second resolution, and appendToFile opens files in append mode, so
		// two exports within the same second land in one file.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String dateStr = sdf.format(date);
		ExportFile eFile = new ExportFile();
		String fileName = eFile.resolvePath(eFile.dirPath + dateStr + ".txt");

		// 然后取出所有的收藏
		CollectionDatabase db = new CollectionDatabase();
		// This local list shadows the static field; export reads the whole table through queryAll
		// and ignores queryWhere and paging.
		ArrayList<CollectionItem> collections = new ArrayList<CollectionItem>();
		Cursor cc = db.queryAll();
		if (cc != null) {
			if (cc.getCount() == 0) {
				cc.close();
				db.closeDatabase();
				// An empty table sets the list to null, which is reported at the check below as
				// 数据错误.
				collections = null;
			} else {
				while (cc.moveToNext()) {
					CollectionItem item = new CollectionItem();
					item.id = cc.getInt(0);
					item.name = cc.getString(1);
					item.gender = cc.getInt(2);
					item.solarDateText = cc.getString(3);
					item.lunarDateText = cc.getString(4);
					// Column order read here: 0 id, 1 name, 2 gender, 3-4 solar and lunar date
					// text, 5-10 flags and place, 11-19 text fields, 20 case type, 21 save time.
					if (cc.getInt(5) == 1) {
						item.isSolar = true;
					} else {
						item.isSolar = false;
					}
					if (cc.getInt(6) == 1) {
						item.useTrueSolarTime = true;
					} else {
						item.useTrueSolarTime = false;
					}
					String place = cc.getString(7);
					parseBirthPlace(item, place);
					if (cc.getInt(8) == 1) {
						item.isLeapMonth = true;
					} else {
						item.isLeapMonth = false;
					}
					if (cc.getInt(9) == 1) {
						item.settingFlag = true;
					} else {
						item.settingFlag = false;
					}
					if (cc.getInt(10) == 1) {
						item.extraSettingFlag = true;
					} else {
						item.extraSettingFlag = false;
					}
					item.relatives = cc.getString(11);			
					item.study = cc.getString(12);
					item.career = cc.getString(13);

					item.marriage = cc.getString(14);
					item.wealth = cc.getString(15);
					item.majorLuck = cc.getString(16);
					item.yearlyLuck = cc.getString(17);
					item.other = cc.getString(18);
					item.judgment = cc.getString(19);
					item.caseType = cc.getInt(20);
					// Column 21 is epoch milliseconds, formatted in the phone's local time zone.
					long lo = cc.getLong(21);
					Date colDate = new Date(lo);
					SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					item.saveTime = sdf2.format(colDate);
					collections.add(item);
				}
				cc.close();
				db.closeDatabase();
				// Dates are parsed from the text columns only after the cursor and database are
				// closed.
				parseDateFields(collections);
			}
		} else {
			db.closeDatabase();
			collections = null;
		}

		if (collections == null) {
			Toast.makeText(UserCollectionListForm.this, "数据错误", Toast.LENGTH_SHORT).show();
			return;
		} 
		int size = collections.size();
		if (size < 1) {
			Toast.makeText(UserCollectionListForm.this, "无收藏数据", Toast.LENGTH_SHORT).show();
			return;
		}
		String genderStr;
		String buffer = "";
		boolean written = true;
		int index = 0;
		for (int n = 0; n < size; n++) {
			CollectionItem c = collections.get(n);
			// Gender 0 writes 女 and any other value 男.
			if (c.gender == 0) {
				genderStr = "女";
			} else {
				genderStr = "男";
			}
			String type = "姓名:" + c.name + ",性别:" + genderStr;
			if(c.birthPlace.length() > 0){
				type = type + ",出生地:" + c.birthPlace;
			}
			// Each record starts with a name/gender/place line, then a line beginning 出生时间.
			type = type + lineSeparator + "出生时间 ";

			// The date block follows isSolar; the true-solar-time line follows useTrueSolarTime.
			if (c.isSolar) {
				type = type + "阳历:" + c.solarYear + "年" + c.solarMonth + "月" + c.solarDay;
			} else {
				type = type + "农历:" + c.lunarYear + "年" + c.lunarMonth + "月" + c.lunarDay;
			} 
			// 添加时分
			type = type + "日" + c.hour + "时" + c.minute + "分" + lineSeparator;

			// 如果是阳历时间还要添加 真太阳时
			if (c.useTrueSolarTime) {
				type = type + "真太阳时 ";
				// isLongitude picks which form of the true-solar-time location is written: the
				// longitude, or the city name.
				if(c.isLongitude) {
					type = type + "东经经度:" + c.longitude;
				}else {
					type = type + "城市:" + c.city;
				}
				type = type + lineSeparator;
			}
			// Each section line is written only when its text is non-empty.
			if (c.relatives.length() > 0) {
				type = type + "六亲:" + c.relatives + lineSeparator;
			}
			if (c.study.length() > 0) {
				type = type + "学业:" + c.study + lineSeparator;
			}
			if (c.career.length() > 0) {
				type = type + "职业:" + c.career + lineSeparator;
			}
			if (c.marriage.length() > 0) {
				type = type + "婚姻:" + c.marriage + lineSeparator;
			}
			if (c.wealth.length() > 0) {
				type = type + "富贵:" + c.wealth + lineSeparator;
			}
			if (c.majorLuck.length() > 0) {
				type = type + "大运:" + c.majorLuck + lineSeparator;
			}
			if (c.yearlyLuck.length() > 0) {
				type = type + "流年:" + c.yearlyLuck + lineSeparator;
			}
			if (c.other.length() > 0) {
				type = type + "其他:" + c.other + lineSeparator;
			}
			if (c.judgment.length() > 0) {
				type = type + "论断:" + c.judgment;
			}
			// Each record ends with a dashed separator line.
			buffer = buffer + type + lineSeparator + "-------------------------------" + lineSeparator;
			// 每10条写入一次文件
			index++;
			// Records are flushed every ten: 25 records are written after the 10th and 20th, and
			// the last 5 after the loop. Once one write fails, the && skips the later writes.
			if (index >= 10 && buffer.length() > 0) {
				written = written && appendToFile(fileName, buffer);
				buffer = "";
				index = 0;
			}
		}
		if (buffer.length() > 0) {
			written = written && appendToFile(fileName, buffer);
		}
		if (!written) {
			Toast.makeText(UserCollectionListForm.this, "导出失败", Toast.LENGTH_SHORT).show();
			return;
		}

		// The success dialog shows the full file path.
		AlertDialog.Builder okBuilder = new AlertDialog.Builder(UserCollectionListForm.this);
		String message = "收藏已经导出到文件:" + fileName;
		okBuilder.setTitle("导出成功")
				.setMessage(message)
				.setPositiveButton("确定", new ExportDoneListener(UserCollectionListForm.this))
				.show();
	}
	
	/**
	 * 显示确认导出界面
	 */
	public final void showExportConfirm() {
		AlertDialog.Builder eBuilder = new AlertDialog.Builder(UserCollectionListForm.this);
		eBuilder.setTitle("收藏导出")
				.setMessage("将手机案例导出到手机存储卡的bz目录下\n\n确定导出吗？")
				.setPositiveButton("确定", new ExportConfirmListener(UserCollectionListForm.this))
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * 以追加方式把内容写入文件
	 */
	public final boolean appendToFile(String fileName, String content) {
		BufferedWriter bw = null;
		boolean written = false;
		try {

			try {
				// Each call opens the file in append mode and closes it in finally. An error
				// returns false, and the export then reports failure.
				bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName, true)));
				bw.write(content);
				written = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bw != null) {
					bw.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			written = false;
		}
		return written;
	}

	/**
	 * 重新加载第一页数据
	 */
	public final boolean reloadList() {
		// Resets to the first page and empties the shared list before loading, so nothing from an
		// earlier filter survives.
		pageIndex= 0;
		collections.clear();
		// The footer is switched back on first, and switched off again below only when the page
		// comes back short.
		adapter.setHasMore(true);
		ArrayList<CollectionItem> data = loadPage();
		boolean result = false;
		if (data != null) {
			collections.addAll(data);
			if (data.size() < pageSize) {
				adapter.setHasMore(false);
			}
			result = true;
		}
		return result;
	}

	/**
	 * Reloads page 0 under the current queryWhere and redraws. When reloadList fails, collections
	 * has just been cleared, so the empty-result message shows and the footer is hidden.
	 */
	public final void refreshList() {
		boolean result = reloadList();
		if (result) {
			if (collections.size() < 1) {
				Toast.makeText(UserCollectionListForm.this, "无符合条件的收藏案例", Toast.LENGTH_SHORT).show();
				adapter.setHasMore(false);
			}
		} else {
			if (collections.size() < pageSize) {
				adapter.setHasMore(false);
			}
			if (collections.size() < 1) {
				Toast.makeText(UserCollectionListForm.this, "无符合条件的收藏案例", Toast.LENGTH_SHORT).show();
				adapter.setHasMore(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 重置日期范围
	 */
	public final void resetDateRange() {
		// Zero years mean "no date chosen"; runQuery skips a bound whose year is 0.
		startYear = 0;
		startMonth = 0;
		startDay = 0;
		endYear = 0;
		endMonth = 0;
		endDay = 0;

		// Time.month is 0-based, as DatePickerDialog expects.
		Time t = new Time();
		t.setToNow(); // 取得系统时间
		pickerYear = t.year;
		pickerMonth = t.month;
		pickerDay = t.monthDay;
	}

	/**
	 * 清空查询相关字段
	 */
	public final void clearQueryFields() {
		startTimeText.setText("");
		endTimeText.setText("");
		nameEdit.setText("");
	}

	/**
	 * 执行查询
	 */
	public final void runQuery() {
		Log.v("test", "query click");
		queryWhere = "";
		// The name box text is trimmed, and an empty name adds no name filter.
		String nameLike = nameEdit.getEditableText().toString();
		if (nameLike == null) {
			refreshList();
			return;
		} else {
			nameLike = nameLike.trim();
		}
	
		// Both bounds are built in the phone's time zone. The start is 00:00:00 on the start day and
		// the end is the last millisecond of the end day, both in epoch milliseconds to match
		// user_save_time. A bound not chosen, or a failed parse, stays 0.
		long start = 0;
		if (startYear != 0) {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			StringBuilder sb = new StringBuilder();
			// The fields are not zero-padded; SimpleDateFormat still parses single-digit months
			// and days against this pattern.
			sb.append(startYear).append("-").append(startMonth).append("-").append(startDay);
			sb.append(" ").append(0).append(":");
			sb.append(0).append(":00");
			String mst = sb.toString();
			try {
				Date date = f.parse(mst);
				start = date.getTime();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		long end = 0;
		if (endYear != 0) {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			StringBuilder sb = new StringBuilder();
			sb.append(endYear).append("-").append(endMonth).append("-").append(endDay);
			sb.append(" ").append(23).append(":");
			sb.append(59).append(":59");
			String mst = sb.toString();
			try {
				Date date = f.parse(mst);
				// Adding 999 moves the bound from 23:59:59.000 to the last millisecond of the end
				// day.
				end = date.getTime() + 999;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (nameLike.length() > 0) {
			// 单引号转义，避免破坏SQL语句
			queryWhere = "where user_name like '%" + nameLike.replace("'", "''") + "%'";
		} else {
			// "where 1=1" gives the date clauses below a where to append "and" to.
			queryWhere = "where 1=1";
		}
		// Each date bound that was chosen narrows the list on its own.
		if(start != 0) {
			queryWhere = queryWhere + " and user_save_time>=" + start;
		}
		if(end != 0) {
			queryWhere = queryWhere + " and user_save_time <=" + end;
		}
		Log.v("test", "query " + queryWhere);
		// refreshList restarts at page 0 so the new clause applies from the first row.
		refreshList();
	}
	
	/**
	 * 加载指定页的数据
	 */
	public final ArrayList<CollectionItem> loadPage() {

		CollectionDatabase db = new CollectionDatabase();
		ArrayList<CollectionItem> result = new ArrayList<CollectionItem>();

		// Example: with pageIndex 2 and pageSize 20 this becomes select * from <table> <where>
		// order by user_save_time desc limit 40,20.
		String sql = "select * from " + db.tableName + " " + queryWhere + " order by user_save_time desc";
		int start = pageIndex * pageSize;
		int end = pageSize;
		sql = sql + " limit " + start + "," + end;

		Cursor cc = db.rawQuery(sql, null);
		if (cc == null) {
			db.closeDatabase();
			// Null means no cursor or no rows; callers treat null as "no more data" rather than as
			// an empty page.
			return null;
		}
		if (cc.getCount() == 0) {
			cc.close();
			db.closeDatabase();
			return null;
		}

		while (cc.moveToNext()) {
			CollectionItem item = new CollectionItem();
			item.id = cc.getInt(0);
			item.name = cc.getString(1);
			item.gender = cc.getInt(2);
			item.solarDateText = cc.getString(3);
			item.lunarDateText = cc.getString(4);
			if (cc.getInt(5) == 1) {
				item.isSolar = true;
			} else {
				item.isSolar = false;
			}
			if (cc.getInt(6) == 1) {
				item.useTrueSolarTime = true;
			} else {
				item.useTrueSolarTime = false;
			}
			String place = cc.getString(7);
			parseBirthPlace(item, place);
			if (cc.getInt(8) == 1) {
				item.isLeapMonth = true;
			} else {
				item.isLeapMonth = false;
			}

			if (cc.getInt(9) == 1) {
				item.settingFlag = true;
			} else {
				item.settingFlag = false;
			}
			if (cc.getInt(10) == 1) {
				item.extraSettingFlag = true;
			} else {
				item.extraSettingFlag = false;
			}
			// Columns 11-18 are not read here, so list items keep those text fields at their
			// defaults; only export fills them.
			item.judgment = cc.getString(19);

			item.caseType = cc.getInt(20);
			long lo = cc.getLong(21);
			Date date = new Date(lo);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The save time is formatted to the second in the phone's time zone for the row's 收藏时间
			// text.
			item.saveTime = sdf.format(date);
			result.add(item);
		}

		cc.close();
		db.closeDatabase();

		parseDateFields(result);

		return result;
	}

	/**
	 * This and the static methods below take the form as an argument and forward to its instance
	 * methods.
	 */
	public static void openNotesFrom(UserCollectionListForm form) {
		form.openNotes();
	}

	public static void showItemMenuAt(UserCollectionListForm form, int index) {
		form.showItemMenu(index);
	}

	public static void exportCollectionsFrom(UserCollectionListForm form) {
		form.exportCollections();
	}

	public static void openDetailAt(UserCollectionListForm form, int index) {
		form.openDetail(index);
	}

	public static void showExportConfirmFrom(UserCollectionListForm form) {
		form.showExportConfirm();
	}

	public static void openOutputFrom(UserCollectionListForm form) {
		form.openOutput();
	}

	public static void openMoveFrom(UserCollectionListForm form) {
		form.openMove();
	}

	public static void showMoreMenuFrom(UserCollectionListForm form) {
		form.showMoreMenu();
	}

	public static void runQueryFrom(UserCollectionListForm form) {
		form.runQuery();
	}

	/**
	 * 更新适配器
	 */
	public final void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 解析出生地信息，给城市名 或者 东经经度 赋值
	 */
	public final void parseBirthPlace(CollectionItem cs, String place) {
		// Null or empty input leaves city, district and the longitude fields as they were.
		if (place == null || place.length() < 1) {
			return;
		}
		int index = 0;
		int len = place.length();
		char c;
		boolean f = false;
		// Finds the first '#'. Text before it is the city and text after it is the district, so
		// "A#B" gives city A and district B.
		for (index = 0; index < len; index++) {
			c = place.charAt(index);
			if (c == '#') {
				f = true;
				break;
			}
		}
		if (!f) {
			cs.city = place;
			cs.district = "";
		} else if (index == (len - 1)) {
			cs.city = place.substring(0, index);
			cs.district = "";
		} else {
			cs.city = place.substring(0, index);
			cs.district = place.substring(index+1);
		}

		boolean isEastPosi = false;
		if (cs.city.length() > 0) {
			c = cs.city.charAt(0);
			// A city part that starts with a digit is a longitude: it is stored both as city and
			// as longitude, and isLongitude is set.
			if (c >= '0' && c <= '9') {
				isEastPosi = true;
			}
			if (isEastPosi) {
				cs.isLongitude = true;
				cs.longitude = cs.city;
			}
		}
		// birthPlace is always the district part, never the city.
		cs.birthPlace = cs.district;
	}

	/**
	 * 解析日期字段
	 */
	public final void parseDateFields(ArrayList<CollectionItem> collections) {
		int size = collections.size();
		for (int n = 0; n < size; n++) {
			CollectionItem item = collections.get(n);
			// Each date text is "year#month#day#hour#minute". Strings of 5 characters or fewer, or
			// without exactly five parts, leave the fields unchanged.
			String st = item.solarDateText.trim();
			String lt = item.lunarDateText.trim();
			String[] da;
			if (st.length() > 5) {
				da = st.split("#");
				if (da.length == 5) {
					// A non-numeric part throws NumberFormatException from parseInt, and it is not
					// caught here.
					item.solarYear = Integer.parseInt(da[0].trim());
					item.solarMonth = Integer.parseInt(da[1].trim());
					item.solarDay = Integer.parseInt(da[2].trim());
					item.hour = Integer.parseInt(da[3].trim());
					item.minute = Integer.parseInt(da[4].trim());
				}
			}
			if (lt.length() > 5) {
				da = lt.split("#");
				if (da.length == 5) {
					item.lunarYear = Integer.parseInt(da[0].trim());
					item.lunarMonth = Integer.parseInt(da[1].trim());
					item.lunarDay = Integer.parseInt(da[2].trim());
					// The lunar text is parsed second, so when both texts are present its hour and
					// minute overwrite the solar ones.
					item.hour = Integer.parseInt(da[3].trim());
					item.minute = Integer.parseInt(da[4].trim());
				}
			}
		}
	}

	/**
	 * 查询的开始日期选择
	 */
	public void showStartDatePicker() {
		// With a start date already chosen the picker reopens on it, converting the stored 1-based
		// month to the picker's 0-based month. Otherwise it opens on the last picker values, today
		// after resetDateRange.
		if (startYear != 0) {
			pickerYear = startYear;
			pickerMonth = startMonth - 1;
			pickerDay = startDay;
		}
		OnDateSetListener onDateSetListener = new StartDateListener(this);
		DatePickerDialog datePicker = new DatePickerDialog(UserCollectionListForm.this, onDateSetListener,
				pickerYear, pickerMonth, pickerDay);
		// 显示DatePickerDialog组件
		datePicker.show();
	}

	/**
	 * 查询的结束日期选择
	 */
	public void showEndDatePicker() {
		// Mirrors the start picker for the end bound, with the same 1-based to 0-based month
		// conversion.
		if (endYear != 0) {
			pickerYear = endYear;
			pickerMonth = endMonth - 1;
			pickerDay = endDay;
		}
		OnDateSetListener onDateSetListener = new EndDateListener(this);
		DatePickerDialog datePicker = new DatePickerDialog(UserCollectionListForm.this, onDateSetListener,
				pickerYear, pickerMonth, pickerDay);
		// 显示DatePickerDialog组件
		datePicker.show();
	}

	
	/**
	 * 显示条目操作菜单
	 */
	public final void showItemMenu(final int pos) {
		AlertDialog.Builder builder = new AlertDialog.Builder(UserCollectionListForm.this);
		// 指定下拉列表的显示数据
		final String[] cities = { "删除此例子" };
		// 为下拉列表设置各项的值
		builder.setItems(cities, new ItemMenuListener(this, pos));
		builder.show();
	}

	/**
	 * 打开详细界面
	 */
	public final void openDetail(int index) {
		// The chosen record is handed over through the static AlmanacOutput fields, which are set
		// before BzShowForm is started.
		CollectionItem item = collections.get(index);
		AlmanacOutput.solarInput = item.isSolar;
		AlmanacOutput.name = item.name;
		String s = item.other;
		AlmanacOutput.sex = item.gender;

		AlmanacOutput.trueSolarTime = item.useTrueSolarTime;
		AlmanacOutput.cityName = item.city;
		AlmanacOutput.district = item.district;
		AlmanacOutput.birthPlace = item.birthPlace;

		AlmanacOutput.useLongitude = item.isLongitude;
		AlmanacOutput.longitude = item.longitude;
		AlmanacOutput.solarYear = item.solarYear;
		AlmanacOutput.solarMonth = item.solarMonth;
		AlmanacOutput.solarDay = item.solarDay;
		AlmanacOutput.lunarYear = item.lunarYear;
		AlmanacOutput.lunarMonth = item.lunarMonth;
		AlmanacOutput.lunarDay = item.lunarDay;
		AlmanacOutput.solarHour = item.hour;
		AlmanacOutput.timeUnknown = false;
		// An hour of -1 marks an unknown birth time, while the list row treats any negative hour
		// as unknown.
		if (AlmanacOutput.solarHour == -1)
			AlmanacOutput.timeUnknown = true;
		AlmanacOutput.solarMinute = item.minute;
		AlmanacOutput.leapMonth = item.isLeapMonth;

		AlmanacOutput.settingFlag = item.settingFlag;
		AlmanacOutput.extraSettingFlag = item.extraSettingFlag;
		AlmanacOutput.fromCollection = true;
		AlmanacOutput.caseType = item.caseType;
		// The list position is passed along with the record's fields, and it matches collections
		// only as long as the list is not reloaded.
		AlmanacOutput.collectionIndex = index;
		startActivity(new Intent(UserCollectionListForm.this, BzShowForm.class));
	}

	/**
	 * Cleanup on destroy
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties the shared static list so a later instance starts from an empty list.
		collections.clear();
	}
	
	/**
	 * 打开收藏输出界面
	 */
	public final void openOutput() {
		startActivity(new Intent(UserCollectionListForm.this, CollectionOutput.class));
	}

	/**
	 * 打开收藏移动界面
	 */
	public final void openMove() {
		startActivity(new Intent(UserCollectionListForm.this, CollectionMove.class));
	}

	/**
	 * 菜单点击事件
	 */
	public View.OnClickListener menuClickListener = new MenuItemClickListener(this);

}
