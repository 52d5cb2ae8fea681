/*
 * Fills a list with one row per period of an Almanac, inflating a new view on every getView call.
 * AlmanacOutput.showMode 2 selects a compact layout with a single flow-year cell. Any other value
 * selects a full layout with growth-stage, naYin and ten flow-year cells. In both layouts row 0
 * holds the column labels, and every later row reads chart.periods at its own position. Highlights
 * are red, or near-black when AppSettings.plainColor is set, and apply to the labels, the active
 * period and the flow years matching chart.currentYearCycle.
 */
package app.almanac;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import util.text.TextJoiner;

import app.common.core.bazi.data.AlmanacOutput;

import app.common.core.bazi.support.AppSettings;

public class LuckListAdapter extends BaseAdapter
{
	public Activity activity = null;
	/**
	 * Supplies the row count, the periods list, activeName and activeIdx for the active row, and
	 * currentYearCycle for flow-year highlighting.
	 */
	public Almanac chart = null;

	public LuckListAdapter(Activity activity, Almanac chart)
	{
		this.activity = activity;
		this.chart = chart;
	}

	@Override
	public int getCount()
	{
		// getView calls chart.periods.get(position) for every row except 0, so periods needs at
		// least this many entries.
		return this.chart.getPeriodCount();
	}

	@Override
	public Object getItem(int arg0)
	{
		// Rows carry no item object and no stable id; getView reads chart directly instead.
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		// Only the value 2 takes this branch; every other showMode value falls through to the full
		// layout.
		if (AlmanacOutput.showMode == 2)// 简版
		{
			view = activity
					.getLayoutInflater()
					.inflate(
							com.example.mls.mdspaipan.R.layout.luck_gd_item_simple,
							null);

			TextView tvShishen = (TextView) view
					.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_luck_sshen_tv);
			TextView tvLuckName = (TextView) view
					.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_luck_name_tv);
			TextView tvStartYear = (TextView) view
					.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_item_startyear_tv);
			TextView tvStartAge = (TextView) view
					.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_item_startage_tv);
			TextView tvFlowYear1 = (TextView) view
					.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_item_fyear1);

			int rgb;
			// Row 0 is a header: fixed labels are drawn in red first, and plainColor may then
			// recolour them.
			if (position == 0)
			{
				//1
				tvShishen.setTextSize(14.0f);
				tvShishen.setText("十神:");
				tvShishen.setTextColor(Color.rgb(240, 10, 10));

				//2
				tvLuckName.setTextSize(14.0f);
				tvLuckName.setText("大运:");
				tvLuckName.setTextColor(Color.rgb(240, 10, 10));

				//3
				tvStartAge.setTextSize(13.0f);
				tvStartAge.setText("虚岁:");
				tvStartAge.setTextColor(Color.rgb(240, 10, 10));

				//4
				tvStartYear.setTextSize(13.0f);
				tvStartYear.setText("农历:");
				tvStartYear.setTextColor(Color.rgb(240, 10, 10));

				//5
				tvFlowYear1.setTextSize(13.0f);
				tvFlowYear1.setText("流年:");
				tvFlowYear1.setTextColor(Color.rgb(240, 10, 10));

				// With plainColor off, the red labels are returned as they are. With it on, four
				// labels turn near-black here and the flow-year label turns near-black at the
				// shared line after the branch.
				if (AppSettings.plainColor == false)
					return view;

				rgb = Color.rgb(8, 8, 8);
				tvShishen.setTextColor(rgb);
				tvLuckName.setTextColor(rgb);
				tvStartAge.setTextColor(rgb);
				tvStartYear.setTextColor(rgb);
			} else
			{
				LuckItem aLuckInfo = this.chart.periods.get(position);

				String strLuckZS = aLuckInfo.ganZhi;
				// The first character of the period's ganZhi, together with
				// AlmanacOutput.dayStemText, picks the shiShen text, so ganZhi must not be empty.
				tvShishen.setText(StemBranchCodec.shiShen(AlmanacOutput.dayStemText, strLuckZS.substring(0, 1)));
				tvLuckName.setText(aLuckInfo.ganZhi);
				tvLuckName.getPaint().setFakeBoldText(true);

				boolean blnIsCurrentYun = false;
				// A row is active only when activeName is set and activeIdx equals this position;
				// a negative activeIdx marks no row as active.
				if (this.chart.activeName != null
						&& (this.chart.activeIdx) >= 0
						&& this.chart.activeIdx == position)
					blnIsCurrentYun = true;

				int blnCurrentYear = this.chart.currentYearCycle;

				// The age counts the start year inclusively, so a year of 1990 with lunarYear 1985
				// shows 6.
				tvStartAge.setText("" + (aLuckInfo.year - AlmanacOutput.lunarYear + 1));
				TextJoiner.appendAndSet(new StringBuilder().append(""), aLuckInfo.year, tvStartYear);

				// Only the first flow year is shown here, and it turns red when its year equals
				// currentYearCycle, whatever plainColor says.
				if(aLuckInfo.subItems.size()>0)//流年
				{
					if(null!=aLuckInfo.subItems.get(0).name)
					{tvFlowYear1.setText(aLuckInfo.subItems.get(0).name);}
					if(aLuckInfo.subItems.get(0).year==blnCurrentYear)
						tvFlowYear1.setTextColor(Color.rgb(240, 10, 10));
				}

				// A row that is not active returns here, keeping layout colours apart from a
				// matching flow year.
				if (blnIsCurrentYun == false)
					return view;

				// In the active row, the name and the flow-year cell both get near-black under
				// plainColor and red otherwise.
				if (AppSettings.plainColor)
				{
					tvLuckName.setTextColor(Color.rgb(8, 8, 8));
					rgb = Color.rgb(8, 8, 8);
				} else
				{
					tvLuckName.setTextColor(Color.rgb(240, 10, 10));
					rgb = Color.rgb(240, 10, 10);
				}
			}
			// rgb is assigned on both paths that reach this line: the header with plainColor on,
			// and the active data row.
			tvFlowYear1.setTextColor(rgb);
			return view;
		}

		// The full layout uses the same header and data split, adding growth-stage and naYin
		// columns and ten flow-year cells.
		view = activity
				.getLayoutInflater()
				.inflate(com.example.mls.mdspaipan.R.layout.luck_gd_item,
						null);

		TextView tvLzs = (TextView) view
				.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_luck_zs_tv);
		TextView tvNayin = (TextView) view
				.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_luck_nayin_tv);
		TextView tvShishen = (TextView) view
				.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_luck_sshen_tv);
		TextView tvLuckName = (TextView) view
				.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_luck_name_tv);

		TextView tvStartYear = (TextView) view
				.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_item_startyear_tv);
		TextView tvStartAge = (TextView) view
				.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_item_startage_tv);

		TextView tvFlowYear1 = (TextView) view
				.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_item_fyear1);
		TextView tvFlowYear2 = (TextView) view
				.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_item_fyear2);
		TextView tvFlowYear3 = (TextView) view
				.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_item_fyear3);
		TextView tvFlowYear4 = (TextView) view
				.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_item_fyear4);
		TextView tvFlowYear5 = (TextView) view
				.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_item_fyear5);
		TextView tvFlowYear6 = (TextView) view
				.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_item_fyear6);
		TextView tvFlowYear7 = (TextView) view
				.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_item_fyear7);
		TextView tvFlowYear8 = (TextView) view
				.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_item_fyear8);
		TextView tvFlowYear9 = (TextView) view
				.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_item_fyear9);
		TextView tvFlowYear10 = (TextView) view
				.findViewById(com.example.mls.mdspaipan.R.id.luck_gd_list_item_fyear10);

		// The header sets seven labels, and plainColor turns all of them near-black; unlike the
		// compact layout, this branch never returns early.
		if (position == 0)
		{
			//1
			tvLzs.setText("长生:");
			tvLzs.setTextSize(13.0f);
			tvLzs.setTextColor(Color.rgb(240, 10, 10));

			//2
			tvNayin.setTextSize(13.0f);
			tvNayin.setText("纳音:");
			tvNayin.setTextColor(Color.rgb(240, 10, 10));
			// The naYin column is hidden in both the header and the data rows whenever showNaYin
			// is off, so the columns stay aligned.
			if (AppSettings.showNaYin == false)
				tvNayin.setVisibility(View.GONE);

			//3
			tvShishen.setTextSize(14.0f);
			tvShishen.setText("十神:");
			tvShishen.setTextColor(Color.rgb(240, 10, 10));

			//4
			tvLuckName.setTextSize(14.0f);
			tvLuckName.setText("大运:");
			tvLuckName.setTextColor(Color.rgb(240, 10, 10));

			//5
			tvStartAge.setTextSize(13.0f);
			String strXuOrShi="";
			// The header label follows showShiSui, matching whichever age formula the data rows
			// use.
			if(AppSettings.showShiSui)
				strXuOrShi="实岁:";
			else
				strXuOrShi="虚岁:";
			tvStartAge.setText(strXuOrShi);
			tvStartAge.setTextColor(Color.rgb(240, 10, 10));

			//6
			tvStartYear.setTextSize(13.0f);
			tvStartYear.setText("农历:");
			tvStartYear.setTextColor(Color.rgb(240, 10, 10));

			//7
			tvFlowYear1.setTextSize(13.0f);
			tvFlowYear1.setText("流年:");
			tvFlowYear1.setTextColor(Color.rgb(240, 10, 10));

			if (AppSettings.plainColor == true)
			{
				int rgb = Color.rgb(8, 8, 8);
				tvLzs.setTextColor(rgb);
				tvNayin.setTextColor(rgb);
				tvShishen.setTextColor(rgb);
				tvLuckName.setTextColor(rgb);
				tvStartAge.setTextColor(rgb);
				tvStartYear.setTextColor(rgb);
				tvFlowYear1.setTextColor(rgb);
			}

		} else
		{
			LuckItem aLuckInfo = this.chart.periods.get(position);

			String strLuckZS = aLuckInfo.ganZhi;
			// The first character feeds shiShen and the second feeds growthStage, so ganZhi needs
			// at least two characters here.
			String strLuckZS1 = strLuckZS.substring(0, 1);
			String strLuckZS2 = strLuckZS.substring(1, 2);
			tvLzs.setText(StemBranchCodec.growthStage(AlmanacOutput.dayStemText, strLuckZS2));
			String strLuckNayin = StemBranchCodec.naYin(strLuckZS);
			tvNayin.setText(strLuckNayin);
			if (AppSettings.showNaYin == false)
				tvNayin.setVisibility(View.GONE);
			String strLuckShishen = StemBranchCodec.shiShen(AlmanacOutput.dayStemText, strLuckZS1);
			tvShishen.setText(strLuckShishen);
			tvLuckName.setText(aLuckInfo.ganZhi);
			tvLuckName.getPaint().setFakeBoldText(true);

			boolean blnIsCurrentYun = false;
			if (this.chart.activeName != null
					&& (this.chart.activeIdx) >= 0
					&& this.chart.activeIdx == position)
				blnIsCurrentYun = true;

			int blnCurrentYear=this.chart.currentYearCycle;

			int startDay = 0;
			// With showShiSui, the age is startAge minus calcYear, and a zero result is raised to
			// 1: startAge 15 with calcYear 8 gives 7, and 8 with 8 gives 1. Otherwise the age is
			// the inclusive year count used in the compact layout.
			if (AppSettings.showShiSui)
			{
				startDay = aLuckInfo.startAge - AlmanacOutput.calcYear;
				if (startDay == 0) startDay = 1;
			} else
			{
				startDay = aLuckInfo.year - AlmanacOutput.lunarYear + 1;
			}
			tvStartAge.setText("" + (startDay));
			TextJoiner.appendAndSet(new StringBuilder().append(""), aLuckInfo.year, tvStartYear);
			
			// Flow years fill the cells in list order, up to ten. Entries beyond ten are not
			// shown, and a missing entry or a null name leaves the cell with its layout text. A
			// year equal to currentYearCycle takes the highlight colour.
			if(aLuckInfo.subItems.size()>0)//流年若干
			{
				if(null!=aLuckInfo.subItems.get(0).name)
				{tvFlowYear1.setText(aLuckInfo.subItems.get(0).name);}
				if(aLuckInfo.subItems.get(0).year==blnCurrentYear)
					tvFlowYear1.setTextColor(AppSettings.plainColor ? Color.rgb(8, 8, 8) : Color.rgb(240, 10, 10));
			}
			if(aLuckInfo.subItems.size()>1)
			{
				if(null!=aLuckInfo.subItems.get(1).name)
				{tvFlowYear2.setText(aLuckInfo.subItems.get(1).name);}
				if(aLuckInfo.subItems.get(1).year==blnCurrentYear)
					tvFlowYear2.setTextColor(AppSettings.plainColor ? Color.rgb(8, 8, 8) : Color.rgb(240, 10, 10));
			}
			if(aLuckInfo.subItems.size()>2)
			{
				if(null!=aLuckInfo.subItems.get(2).name)
				{tvFlowYear3.setText(aLuckInfo.subItems.get(2).name);}
				if(aLuckInfo.subItems.get(2).year==blnCurrentYear)
				tvFlowYear3.setTextColor(AppSettings.plainColor ? Color.rgb(8, 8, 8) : Color.rgb(240, 10, 10));
			}
			if(aLuckInfo.subItems.size()>3)
			{
				if(null!=aLuckInfo.subItems.get(3).name)
				{tvFlowYear4.setText(aLuckInfo.subItems.get(3).name);}
				if(aLuckInfo.subItems.get(3).year==blnCurrentYear)
				tvFlowYear4.setTextColor(AppSettings.plainColor ? Color.rgb(8, 8, 8) : Color.rgb(240, 10, 10));
			}
			if(aLuckInfo.subItems.size()>4)
			{
				if(null!=aLuckInfo.subItems.get(4).name)
				{tvFlowYear5.setText(aLuckInfo.subItems.get(4).name);}
				if(aLuckInfo.subItems.get(4).year==blnCurrentYear)
				tvFlowYear5.setTextColor(AppSettings.plainColor ? Color.rgb(8, 8, 8) : Color.rgb(240, 10, 10));
			}
			if(aLuckInfo.subItems.size()>5)
			{
				if(null!=aLuckInfo.subItems.get(5).name)
				{tvFlowYear6.setText(aLuckInfo.subItems.get(5).name);}
				if(aLuckInfo.subItems.get(5).year==blnCurrentYear)
				tvFlowYear6.setTextColor(AppSettings.plainColor ? Color.rgb(8, 8, 8) : Color.rgb(240, 10, 10));
			}
			if(aLuckInfo.subItems.size()>6)
			{
				if(null!=aLuckInfo.subItems.get(6).name)
				{tvFlowYear7.setText(aLuckInfo.subItems.get(6).name);}
				if(aLuckInfo.subItems.get(6).year==blnCurrentYear)
				tvFlowYear7.setTextColor(AppSettings.plainColor ? Color.rgb(8, 8, 8) : Color.rgb(240, 10, 10));
			}
			if(aLuckInfo.subItems.size()>7)
			{
				if(null!=aLuckInfo.subItems.get(7).name)
				{tvFlowYear8.setText(aLuckInfo.subItems.get(7).name);}
				if(aLuckInfo.subItems.get(7).year==blnCurrentYear)
				tvFlowYear8.setTextColor(AppSettings.plainColor ? Color.rgb(8, 8, 8) : Color.rgb(240, 10, 10));
			}
			if(aLuckInfo.subItems.size()>8)
			{
				if(null!=aLuckInfo.subItems.get(8).name)
				{tvFlowYear9.setText(aLuckInfo.subItems.get(8).name);}
				if(aLuckInfo.subItems.get(8).year==blnCurrentYear)
				tvFlowYear9.setTextColor(AppSettings.plainColor ? Color.rgb(8, 8, 8) : Color.rgb(240, 10, 10));
			}
			if(aLuckInfo.subItems.size()>9)
			{
				if(null!=aLuckInfo.subItems.get(9).name)
				{tvFlowYear10.setText(aLuckInfo.subItems.get(9).name);}
				if(aLuckInfo.subItems.get(9).year==blnCurrentYear)
				tvFlowYear10.setTextColor(AppSettings.plainColor ? Color.rgb(8, 8, 8) : Color.rgb(240, 10, 10));
			}
			
			// In the active row, the name and all ten flow cells are recoloured, overriding the
			// per-year highlight. Each setColors call colours three cells, each cell preceded by
			// its r, g and b values.
			if (blnIsCurrentYun == true)
			{
				if (AppSettings.plainColor)
				{
					//1
					tvLuckName.setTextColor(Color.rgb(8, 8, 8));
					
					//2-11
					TextJoiner.setColors(8, 8, 8,tvFlowYear1, 8, 8, 8,tvFlowYear2, 8, 8, 8,tvFlowYear3);
					TextJoiner.setColors(8, 8, 8,tvFlowYear4, 8, 8, 8,tvFlowYear5, 8, 8, 8,tvFlowYear6);
					TextJoiner.setColors(8, 8, 8,tvFlowYear7, 8, 8, 8,tvFlowYear8, 8, 8, 8,tvFlowYear9);
					tvFlowYear10.setTextColor(Color.rgb(8, 8, 8));
				} else
				{
					//1
					tvLuckName.setTextColor(Color.rgb(240, 10, 10));
					
					//2-11
					TextJoiner.setColors(240, 10, 10,tvFlowYear1, 240, 10, 10,tvFlowYear2, 240, 10, 10,tvFlowYear3);
					TextJoiner.setColors(240, 10, 10,tvFlowYear4, 240, 10, 10,tvFlowYear5, 240, 10, 10,tvFlowYear6);
					TextJoiner.setColors(240, 10, 10,tvFlowYear7, 240, 10, 10,tvFlowYear8, 240, 10, 10,tvFlowYear9);
					tvFlowYear10.setTextColor(Color.rgb(240, 10, 10));
				}
				
			}
		}
		return view;
	}

}
