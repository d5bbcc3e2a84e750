/*
 * Static helpers that read raw resources as lines, parse car brand and model XML into DTO lists,
 * check phone numbers, sample and scale bitmaps, work out ages and peak hours from dates, compute
 * fares, trim decimal input in an EditText, launch navigation and look up string-array items. The
 * fare path starts at getPeakType or getCurrentPeakType, whose 0 or 1 becomes the nowPeriod of
 * calculateFare. From there it goes into one of three private tariff methods, then through
 * rounding and two-decimal formatting. Brand and model lists are parsed first and then turned into
 * name lists in parse order. The class has no fields, so no state is kept between calls.
 */
package com.cp.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Xml;
import android.widget.EditText;

import com.baidu.navisdk.BaiduNaviManager;
import com.cp.app.R;
import com.cp.app.dto.person.CarBrandDto;
import com.cp.app.dto.person.CarModelDto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

import log.Logger;

public class AppUtil {

	/**
	 * 读取raw中的文件
	 */
	public static ArrayList<String> readRawLines(Context ctx,int resId){
		// Lines are decoded with the platform default charset and lose their line terminators; if
		// reading fails, the stack trace is printed and the lines read so far are returned,
		// possibly none.
		ArrayList<String> ret = new ArrayList<String>();

        Reader rd = null;  
        BufferedReader brd = null;  
		InputStream is = null;
		try {
			// 获取资源
			is = ctx.getResources().openRawResource(resId);
	        rd = new InputStreamReader(is);  
	        brd = new BufferedReader(rd);
			String line = "";
			while((line = brd.readLine()) != null)
				ret.add(line);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				is.close();
				rd.close();
				brd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
			
		return ret;
	}
	
	
	public static boolean isPhoneNumber(String num) {
		// Accepts exactly eleven characters: a head from the 13, 15, 18, 14 or 17 groups with the
		// third character allowed by its class, then exactly eight digits; matches() requires the
		// whole string to fit.
		String reg = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(14[5,7])|(17[0,6-8]))\\d{8}$";
		return Pattern.compile(reg).matcher(num).matches();
	}
	
    /**
     * 根据图片的高、宽，按照指定的目标宽高压缩图片
     */
    public static Bitmap loadScaledBitmap(String imgPath, int destWidth, int destHeight)
    {

        final BitmapFactory.Options o = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the size
        // is known before the real decode.
        o.inJustDecodeBounds = true;
        o.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(imgPath, o);

        int tempWidth = o.outWidth, tempHeight = o.outHeight;
        float scale1 = 0, scale2 = 0;
        // When the image already fits in both directions, both scales stay 0, and an inSampleSize
        // of 0 means no subsampling.
        if (tempWidth > destWidth || tempHeight > destHeight)
        {
            scale1 = (float) tempWidth / destWidth;
            scale2 = (float) tempHeight / destHeight;
        }

        o.inJustDecodeBounds = false;
        // The larger ratio is truncated, e.g. 4000x3000 into 800x600 gives 5.0 and 5.0, so
        // inSampleSize 5.
        o.inSampleSize = (int) Math.max(scale1, scale2);
        Bitmap decoded = BitmapFactory.decodeFile(imgPath, o);
        if (decoded == null)
            return null;

        // The result is stretched to exactly destWidth by destHeight, so the source aspect ratio
        // is not kept.
        return Bitmap.createScaledBitmap(decoded, destWidth, destHeight, true);
    }

    /**
     * Expects car_brand elements each holding brand_id and brand_name; returns null if the input
     * cannot be set up, or the brands completed before an exception such as a non-numeric
     * brand_id.
     */
    public static ArrayList<CarBrandDto> parseCarBrands(Context ctx, int resId){
		// 获取资源
		InputStream is = ctx.getResources().openRawResource(resId);
		
		ArrayList<CarBrandDto> brands = null;
		CarBrandDto brand = null;
		
		XmlPullParser pullParser = Xml.newPullParser(); 
		try {
			pullParser.setInput(is, "UTF-8");
			int eventType = pullParser.getEventType();
			while(eventType !=XmlPullParser.END_DOCUMENT){
				switch(eventType){
				case XmlPullParser.START_DOCUMENT:
					brands = new ArrayList<CarBrandDto>();
					break;
				case XmlPullParser.START_TAG:
					if(pullParser.getName().equals("car_brand"))
						brand = new CarBrandDto();
					else if(pullParser.getName().equals("brand_id")){
						// Advancing here moves onto the element's text; the next() at the loop end
						// then lands on its END_TAG, so the text is never seen by the switch.
						eventType = pullParser.next();
						brand.setBrand_id(Integer.parseInt(pullParser.getText()));
					}else if(pullParser.getName().equals("brand_name")){
						eventType = pullParser.next();
						brand.setBrand_name(pullParser.getText());
					}
					break;
				case XmlPullParser.END_TAG:
					// A brand joins the list only when its closing tag is reached, so an element
					// cut off by a parse error is dropped.
					if(pullParser.getName().equals("car_brand")){
						brands.add(brand);
						brand=null;
					}
					break;
				}
				eventType = pullParser.next();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return brands;
	}
	
	/**
	 * Keeps list order, so index i of the result is the name of list.get(i).
	 */
	public static ArrayList<String> getBrandNames(ArrayList<CarBrandDto> list){
		ArrayList<String> source = new ArrayList<String>(); 
		for (CarBrandDto dto : list) {
			source.add(dto.getBrand_name());
		}
		return source;
	}
	
    /**
     * Same walk as parseCarBrands, over car_model elements with brand_id, model_name and
     * brand_model_id children.
     */
    public static ArrayList<CarModelDto> parseCarModels(Context ctx, int resId){
		// 获取资源
		InputStream is = ctx.getResources().openRawResource(resId);
		
		ArrayList<CarModelDto> models = null;
		CarModelDto model = null;
		
		XmlPullParser pullParser = Xml.newPullParser(); 
		try {
			pullParser.setInput(is, "UTF-8");
			int eventType = pullParser.getEventType();
			while(eventType !=XmlPullParser.END_DOCUMENT){
				switch(eventType){
				case XmlPullParser.START_DOCUMENT:
					models = new ArrayList<CarModelDto>();
					break;
				case XmlPullParser.START_TAG:
					if(pullParser.getName().equals("car_model"))
						model = new CarModelDto();
					else if(pullParser.getName().equals("brand_id")){
						eventType = pullParser.next();
						model.setBrand_id(Integer.parseInt(pullParser.getText()));
					}else if(pullParser.getName().equals("model_name")){
						eventType = pullParser.next();
						model.setModel_name(pullParser.getText());						
					}else if(pullParser.getName().equals("brand_model_id")){
						eventType = pullParser.next();
						model.setBrand_model_id(Integer.parseInt(pullParser.getText()));						
					}
					break;
				case XmlPullParser.END_TAG:
					if(pullParser.getName().equals("car_model")){
						models.add(model);
						model=null;
					}
					break;
				}
				eventType = pullParser.next();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return models;
	}
    
    /**
     * Only models whose brand_id equals brandId are kept, in list order; the result is empty when
     * none match, and its indices no longer line up with list.
     */
    public static ArrayList<String> getModelNamesByBrand(ArrayList<CarModelDto> list, int brandId){
	ArrayList<String> source = new ArrayList<String>(); 
	for (CarModelDto dto : list) {
	    if(dto.getBrand_id() == brandId)
		source.add(dto.getModel_name());
	}
	return source;
    }
    
    /**
     * 获取当前时间yyyyMMddHHmmss格式的字符串.
     */
	public static String getCurrentTimestamp(){
		// Gives a 14-digit string in the default time zone, year first, so such strings sort in
		// time order.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");        
	    java.util.Date currentTime = new java.util.Date(System.currentTimeMillis());
	    String loginTime = formatter.format(currentTime);
	    return loginTime;
	}
    
    /**
     * Returns the age in whole years as a string, or an empty string when birthday is not
     * yyyy-MM-dd; the year is read from its first four characters.
     */
    public static String getAgeFromBirthday(String birthday) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");        
		java.util.Date currentTime = null;
		try {
			currentTime = formatter.parse(birthday);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		//获取当前时间
		Calendar now = Calendar.getInstance();
		//获取当前时间和生日的时间差
		long diffMills = new java.util.Date(System.currentTimeMillis()).getTime() - currentTime.getTime();
		//毫秒数 转化为 天数
		long diffDays = diffMills / 1000 / 60 / 60 / 24;
		//生日年份
		int birthYear = Integer.parseInt(birthday.substring(0,4));
		int nowYear = now.get(Calendar.YEAR);
		int leapYearCount = 0;
		//计算期间的 闰年个数
		for (int i = nowYear; i >= birthYear; i--) {  
	        // Counts leap years from the current year down to the birth year, both ends included.
	        if (i%4==0 && i%100!=0 || i%400==0) {  
	        	leapYearCount ++;
	        }  
	    }
		//去除闰年的多余天数（366天 变为 一年的天数365天）
		diffDays = (int) diffDays - leapYearCount;
		
		// One day is taken off per leap year and the rest divided by 365 with integer division,
		// e.g. 10958 days with 8 leap years gives 10950 / 365 = 30.
		return diffDays/365+"";
	}

	/**
	 * 判断当前的时间是否处于 时间段之内
	 * @param starttime 开始时间  2005-04-12 12:12:12
	 * @param endtime 结束时间    2005-04-12 12:12:12
	 * @param nowdate 需要判断的时间  可以为空
	 */
	@SuppressWarnings("deprecation")
	public static boolean isInTimeRange(String starttime,
			 String endtime,Date nowdate) {
		 SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 try {
		 Date begintime = dfs.parse(starttime);
		 Date endtimes = dfs.parse(endtime);
		 // Both ends are exclusive, so a time equal to starttime or endtime is outside; a null
		 // nowdate or an unparsable bound ends in the catch and gives false.
		 if (nowdate.after(begintime) && nowdate.before(endtimes)) {
		   return true;
		  } else {
		   return false;
	    }
		 } catch (Exception e) {
		  return false;
		 }
	}
	
	/**
	 * 判断当前时间是否处于  早上7-10点  或  晚上4-7点    为高峰期 return1  否则return 0
	 */
	public static int getPeakType(Date nowTime){
		// Bounds are built on nowTime's own calendar day, so only its time of day decides the
		// result.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");        
		String nowDayTime = formatter.format(nowTime);
		
		//早     高峰
		String startTime1 = nowDayTime + " 07:00:00";
		String endTime1 = nowDayTime + " 10:00:00";
		
		//晚上高峰
		String startTime2 = nowDayTime + " 16:00:00";
		String endTime2 = nowDayTime + " 19:00:00";
		
		
		// 08:30 gives 1, while exactly 07:00:00.000 or 19:00:00.000 gives 0 because isInTimeRange
		// excludes its ends.
		if(isInTimeRange(startTime1, endTime1, nowTime)
				||
				isInTimeRange(startTime2, endTime2, nowTime)	){
			return 1;
		}else
			return 0;
	}
	
	
	/**
	 * 判断当前时间是否处于  早上7-10点  或  晚上4-7点    为高峰期 return1  否则return 0
	 */
	public static int getCurrentPeakType(){
		// Same as getPeakType, using the device's current time.
		Date nowTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");        
		String nowDayTime = formatter.format(nowTime);
		
		
		//早     高峰
		String startTime1 = nowDayTime + " 07:00:00";
		String endTime1 = nowDayTime + " 10:00:00";
		
		//晚上高峰
		String startTime2 = nowDayTime + " 16:00:00";
		String endTime2 = nowDayTime + " 19:00:00";
		
		
		if(isInTimeRange(startTime1, endTime1, nowTime)
				||
				isInTimeRange(startTime2, endTime2, nowTime)	){
			return 1;
		}else
			return 0;
	}
	
	/**
	 * 计算打车费用.
	 * 
	 * @param nowPeriod 时段 0.平峰期  1.高峰期
	 * @param cityId 城市id
	 * @param rentCarMode 打车模式 1.按里程  2.外地套牌打车模式(按30天费用的8折计算总费用)  3.折扣模式
	 * @param rentCarType 打车类型 1.普通车  2.豪华车
	 * @param rentCarTarget 打车目的
	 * @param distanceInKM 计程里程
	 * @param discountLevel 折扣等级
	 * @return 保留两位小数的费用
	 */
	public static String calculateFare(int nowPeriod, String cityId,int rentCarMode,int rentCarType, 
									int rentCarTarget, Double distanceInKM, int discountLevel) {
		String myFormate = "0.00";   // 最终费用显示格式
		// Stays -1.0 when nowPeriod or rentCarMode matches no case, and that value then goes
		// through the same rounding and formatting.
		Double result = -1.0;  //最终的计费单价，打包为整数时使用
		
		switch (nowPeriod) {
		case 0:  // 非高峰期计算方式
			Logger.debug("平峰期算法********");
			switch (rentCarMode) {
			case 1:
				result = calculateOffPeakFare(cityId, rentCarType,rentCarTarget, distanceInKM,discountLevel);
				break;
			case 2:  // 外地车模式
				result = calculateOffPeakFare(cityId, rentCarType,rentCarTarget, distanceInKM,discountLevel);
				// Example: off-peak, ordinary car, 10 km gives 5 + 7 × 2 = 19, then 19 × 30 × 0.8
				// = 456, shown as 456.00.
				result = (result * 30.0) * 0.80; // 外地套牌打车总费用 = 每天此段时间内 的预计费用 * 30 * 折扣率
				break;
			case 3:				// 折扣模式
				result = calculateDiscountedFare(cityId, rentCarType,rentCarTarget, distanceInKM,discountLevel);
				break;
			default:
			}
			break;
		case 1: // 高峰期算法
			Logger.debug("高峰期算法********");
			switch (rentCarMode) {
			case 1:
				result = calculatePeakFare(cityId,rentCarType,rentCarTarget,distanceInKM,discountLevel);
				break;
			case 2:
				result = calculatePeakFare(cityId,rentCarType,rentCarTarget,distanceInKM,discountLevel);
				result = (result * 30.0) * 0.80;
				break;
			case 3:
				// Mode 3 uses the same distance tariff in both periods.
				result = calculateDiscountedFare(cityId, rentCarType,rentCarTarget, distanceInKM,discountLevel);
				break;
			default:
			}
			break;
		default:
		}
		
		Logger.debug("最终价格精确数据:--->" + result);
		// The fare is made whole before formatting, so the two decimals shown are always zeros.
		final BigDecimal bd = new BigDecimal(StringUtils.formatNoDecimals(result));  // 四舍五入取整
		result = bd.doubleValue();
		Logger.debug("四舍五入取整数据:--->" + result);
		
		final DecimalFormat myStyle = new DecimalFormat(myFormate);
		return myStyle.format(result);
	}

	/**
	 * 高峰期算法
	 */
	private static Double calculatePeakFare(String cityId,int rentCarType,int rentCarTarget, Double distanceInKM,int discountLevel) {
		// Returns -1.0 for an unknown rentCarType; a negative distance falls into the first tier.
		Double toastFare = -1.0;
		switch (rentCarType) {
		case 1:  // 普通车
			// Ordinary-car tiers join without jumps: 3 km costs 8, 15 km costs 38 and 40 km costs
			// 68; 20 km gives 38 + 5 × 1.2 = 44.
			if (distanceInKM <= 3) {
				toastFare = 8.0;
			} else if (distanceInKM <= 15) {
				toastFare = 8.0 + (distanceInKM - 3) * 2.5;
			} else if (distanceInKM <= 40) {
				toastFare = 38.0 + (distanceInKM - 15) * 1.2;
			} else if (distanceInKM > 40) {
				toastFare = 68.0 + (distanceInKM - 40) * 0.8;
			}
			break;
		case 2: // 豪华车

			// Luxury fares step by 5 up to 3 km, then go per kilometre: 4 km gives 24, and 6 km
			// gives 10 + 12 = 22.
			if (distanceInKM <= 1) {
				toastFare = 5.0;
			} else if (distanceInKM <= 2) {
				toastFare = 10.0;
			} else if (distanceInKM <= 3) {
				toastFare = 15.0;
			} else if (distanceInKM <= 5) {
				toastFare = distanceInKM * 6.0;
			} else if (distanceInKM > 5) {
				toastFare =  10.0  + distanceInKM * 2.0;
			}
			break;
		default:
		}
		return toastFare;
	}

	/**
	 * 非高峰期算法
	 */
	private static Double calculateOffPeakFare(String cityId ,int rentCarType,int rentCarTarget,Double distanceInKM,int discountLevel) {
		// Same structure as calculatePeakFare with lower ordinary-car rates; luxury fares are the
		// same in both periods.
		Double toastFare = -1.0;
		switch (rentCarType) {
		case 1: // 普通车
			// Ordinary-car tiers meet at 3 km = 5, 15 km = 29 and 40 km = 54.
			if (distanceInKM <= 3) {
				toastFare = 5.0;
			} else if (distanceInKM <= 15) {
				toastFare = 5.0 + (distanceInKM - 3) * 2.0;
			} else if (distanceInKM <= 40) {
				toastFare = 29.0 + (distanceInKM - 15) * 1.0;
			} else if (distanceInKM > 40) {
				toastFare = 54.0 + (distanceInKM - 40) * 0.8;
			}
			break;
		case 2: // 豪华车

			if (distanceInKM <= 1) {
				toastFare = 5.0;
			} else if (distanceInKM <= 2) {
				toastFare = 10.0;
			} else if (distanceInKM <= 3) {
				toastFare = 15.0;
			} else if (distanceInKM <= 5) {
				toastFare = distanceInKM * 6.0;
			} else if (distanceInKM > 5) {
				toastFare = 10.0 + distanceInKM * 2.0;
			}
			break;
		default:
		}
		return toastFare;
	}

	/**
	 * 按里程折扣算法，自定义定价方式
	 * 根据距离定价如下，结果再按8折计算：
＜= 30公里       	0.8 元/公里
30-50公里     	0.75 元/公里
50-100公里		0.7 元/公里
100-200公里    	0.5 元/公里
200-400公里      	0.45 元/公里
＞ 400 公里       	0.4  元/公里
	 */
	private static Double calculateDiscountedFare(String cityId,int rentCarType,int rentCarTarget,Double distanceInKM,int discountLevel) {
		Double toastFare = -1.0;
		Double unitPrice = 0.00;// 每公里单价
		// One rate, chosen by the total distance, applies to every kilometre, e.g. 60 km gives 60
		// × 0.70 = 42, and 42 × 0.8 = 33.6 after the final step.
		if (distanceInKM <= 30) {
			unitPrice = 0.80;
			toastFare = distanceInKM * unitPrice;
		} else if (distanceInKM <= 50) {
			unitPrice = 0.75;
			toastFare = distanceInKM * unitPrice;
		} else if (distanceInKM <= 100) {
			unitPrice = 0.70;
			toastFare = distanceInKM * unitPrice;
		} else if (distanceInKM <= 200) {
			unitPrice = 0.50;
			toastFare = distanceInKM * unitPrice;
		} else if (distanceInKM <= 400) {
			unitPrice = 0.45;
			toastFare = distanceInKM * unitPrice;
		} else if (distanceInKM > 400) {
			unitPrice = 0.40;
			toastFare = distanceInKM * unitPrice;
		}
		
		toastFare = toastFare * 0.8;
		return toastFare;
	}

	/**
	 * Under 3 km the fare is 14; from 3 to 10 km it adds 2.4 per km past 3; beyond 10 km it adds
	 * the 16.8 for km 3 to 10 plus 3.6 per km past 10, e.g. 12 km gives 14 + 16.8 + 7.2 = 38.
	 */
	public static int calculateDistanceFare(Double mDistanceInKm) {
		int basePrice = 14; // 起步价14元 3公里内
		int result = basePrice; // base:14元起，3公里内为14元
		Double kilometerPrice = 2.4; // 每公里单价 2.4元
		Double summonPrice = 3.6;// 返程费
		if (mDistanceInKm < 3) {
			return result;
		} else if (mDistanceInKm <= 10) {
			// Integer.valueOf needs formatNoDecimals to return whole-number text, or it throws
			// NumberFormatException.
			result = Integer
					.valueOf(StringUtils.formatNoDecimals(basePrice + kilometerPrice
							* (mDistanceInKm - 3)));
		} else if (mDistanceInKm > 10) {
			result = Integer.valueOf(StringUtils.formatNoDecimals(basePrice + kilometerPrice
					* 7 + summonPrice * (mDistanceInKm - 10)));
		}

		return result;
	}
	
    public static  void limitDecimalInput(CharSequence s,EditText mEditText)
    {
        if (s.toString().contains(".")) {
            // More than two digits after the point are cut, not rounded, e.g. 3.456 becomes 3.45,
            // and the cursor goes to the end; s is reassigned so later checks see the cut text.
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString()
                        .subSequence(0,
                                s.toString().indexOf(".") + 3);
                mEditText.setText(s);
                mEditText.setSelection(s.length());
            }
        }
        // Text that is only a decimal point after trimming is cleared.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "";
            mEditText.setText(s);
            mEditText.setSelection(s.length());
        }

        // A leading 0 followed by anything other than a point is reduced to just 0, e.g. 05
        // becomes 0.
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
            	mEditText.setText(s.subSequence(0, 1));
            	mEditText.setSelection(1);
                return;
            }
        }
    }
	
    /**
	 * 开始导航.
	 */
	public static void startNavigation(Activity activity,Double currentLatitude, Double currentLongitude,  String currentAddr,Double targetLatitude,Double targetLongitude, String targetAddr){
		// Starts Baidu navigation between the two points; when the navigator is ready,
		// NavigationJumpListener opens MapRouteActivity from the given activity.
		BaiduNaviManager.getInstance().launchNavigator(activity,
				currentLatitude,
				currentLongitude, 
                currentAddr,
                targetLatitude, 
                targetLongitude,
                targetAddr,
                2,
                true,
                1, new NavigationJumpListener(activity));
	}
	
	/**
	 * Looks up an item of the constellation array; an index outside the array throws
	 * ArrayIndexOutOfBoundsException, and the next two methods do the same for occupation and
	 * emotion.
	 */
	public static String getStringArrayItem(Context context,int index) {
		String[] trainStrings = context.getResources().getStringArray(
				R.array.constellation);
		return trainStrings[index];
	}
	
	public static String getSecondStringArrayItem(Context context,int index) {
		String[] trainStrings = context.getResources().getStringArray(
				R.array.occupation);
		return trainStrings[index];
	}
	
	public static String getThirdStringArrayItem(Context context,int index) {
		String[] trainStrings = context.getResources().getStringArray(
				R.array.emotion);
		return trainStrings[index];
	}
	
}
