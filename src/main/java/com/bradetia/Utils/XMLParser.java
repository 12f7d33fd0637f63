/*
 * A SAX handler that reads a weather forecast document and copies chosen temperature and symbol
 * values into the static HomePageActivity_Asker.fetchedData. Each time element stores its from and
 * to attributes in tm, and the temperature and symbol elements inside it compare that pair against
 * target timestamps: the first forecast time plus three hours, and tomorrow and the day after at
 * 11:00 and 17:00 UTC. The first temperature element fixes CutrrentDate and curdate, which later
 * elements and the symbol branch read, so one instance carries state across the whole document. A
 * time element must come before its children, since both branches read tm.
 */
package com.bradetia.Utils;

import android.util.Log;

import com.bradetia.Activity.HomePageActivity_Asker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParser extends DefaultHandler {

	StringBuilder builder;

	XmlValuesModel jobsValues;

	/**
	 * Both lists are recreated in startDocument at the start of each parse.
	 */
	List<XmlValuesModel > list = null;
	List<XmlValuesModel.TimeValue> listtemp = null;

	XmlValuesModel.Weatherdata we = null;
	XmlValuesModel.Temperature temp=null;
	XmlValuesModel.Location loc=null;
	/**
	 * tm is the time element currently open; the temperature and symbol branches read it without a
	 * null check.
	 */
	XmlValuesModel.TimeValue tm=null;
	XmlValuesModel.Product pr=null;
	/**
	 * curdate is set as a side effect of getDateTree, and zuludateoneh is curdate plus one hour,
	 * recomputed at each symbol element.
	 */
	String zuludateoneh,curdate;
	java.util.Date currentTime = Calendar.getInstance().getTime();
	private String CutrrentDate;
	/**
	 * Stays true until the first temperature element whose from parses, so only that element sets
	 * CutrrentDate.
	 */
	private boolean ischeckfirst=true;


	@Override
	public void startDocument() throws SAXException {
		this.list = new ArrayList<XmlValuesModel>();
		this.listtemp = new ArrayList<XmlValuesModel.TimeValue>();

	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)throws SAXException {

		builder = new StringBuilder();

		if(localName.equals("weatherdata"))
		{
			TommorowFromDate();
		}

else if(localName.equals("product"))
		{
		}
		else if(localName.equals("time"))
		{
			Log.v("@@@@",""+attributes.getValue("from"));
			Log.v("@@@@",""+attributes.getValue("to"));
			// from and to are kept as raw strings and later compared as text, so a match depends
			// on the exact UTC layout produced by the helpers below.
			tm=new XmlValuesModel.TimeValue();
			tm.setTo(attributes.getValue("to"));
			tm.setFrom(attributes.getValue("from"));
		}
		else if (localName.equals("location"))
		{

		} else if (localName.equals("temperature"))
		{
			Log.v("@@@@ get date ","" + tm.getFrom());
			try {
				// Example: a first from ending in T06:00:00Z sets CutrrentDate and curdate to
				// T09:00:00Z on the same day; a parse failure leaves the flag set, so the next
				// temperature tries again.
				if(ischeckfirst)
				{
				CutrrentDate = getDateTree(tm.getFrom());
				ischeckfirst=false;
				}


			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Only point forecasts match, where from and to both equal the target time; the value
			// is kept in tm and listtemp and pushed into fetchedData.
			if(tm.getFrom().equalsIgnoreCase(CutrrentDate) && tm.getTo().equalsIgnoreCase(CutrrentDate))
			{

				Log.v("@@@@#########", "");
				Log.v("@@@@ temp ", "" + attributes.getValue("id"));
				Log.v("@@@@ temp", "" + attributes.getValue("value"));
				Log.e("Data finded:::",attributes.getValue("value"));
				temp = new XmlValuesModel.Temperature();
				temp.setId(attributes.getValue("id"));
				temp.setValue(attributes.getValue("value"));
				tm.setTemperature(temp);
				listtemp.add(tm);
				//	Data is saving into this model
				HomePageActivity_Asker.fetchedData.setTempid(attributes.getValue("id"));
				HomePageActivity_Asker.fetchedData.setTempvalue(attributes.getValue("value"));
			}

			//----------tomorrow-------------------
			else if (tm.getFrom().equalsIgnoreCase(TommorowFromDate()) &&
					tm.getTo().equalsIgnoreCase(TommorowFromDate()))
			{
				// Tomorrow's temperature comes from the point forecast at 11:00 UTC on the next
				// local calendar day; TommorowFromDate is recomputed for each comparison.
				Log.v("@@@@ tomorrow ", "" + attributes.getValue("id"));
				Log.v("@@@@ tomorrow", "" + attributes.getValue("value"));
				HomePageActivity_Asker.fetchedData.setTommprowtempvalue(attributes.getValue("value"));
			}
			//-----------------------daytommorow---------------------------------
			else if (tm.getFrom().equalsIgnoreCase(DayTommorowFromDate()) &&
					tm.getTo().equalsIgnoreCase(DayTommorowFromDate()))
			{
				// Same check for the day after tomorrow at 11:00 UTC.
				Log.v("@@@@ tomorrow ", "" + attributes.getValue("id"));
				Log.v("@@@@ tomorrow", "" + attributes.getValue("value"));
				HomePageActivity_Asker.fetchedData.setDattomtempvalue(attributes.getValue("value"));
			}

		} else if (localName.equals("symbol"))
		{
			Log.e("@@@@#########","" + curdate);
			try {
				// Needs curdate, which is set only once a temperature element has been processed;
				// on a ParseException the trace is printed and zuludateoneh keeps its earlier
				// value.
				zuludateoneh = getDateZuluonehrs(curdate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Matches the one-hour interval starting at curdate, for example from T09:00:00Z to
			// T10:00:00Z.
			if(tm.getFrom().equalsIgnoreCase(curdate) && tm.getTo().equalsIgnoreCase(zuludateoneh))
			{
				Log.v("@@@@ symbol ", "" + attributes.getValue("id"));
				Log.v("@@@@ symbol", "" + attributes.getValue("number"));

				XmlValuesModel.Symbol sym = new XmlValuesModel.Symbol();
				sym.setId(attributes.getValue("id"));
				sym.setNumber(attributes.getValue("number"));
				tm.setSymbol(sym);
				listtemp.add(tm);
				HomePageActivity_Asker.fetchedData.setSymbolid(attributes.getValue("id"));
				HomePageActivity_Asker.fetchedData.setSymbolvalue(attributes.getValue("number"));
			}
			else if (tm.getFrom().equalsIgnoreCase(TommorowFromDate()) &&
					tm.getTo().equalsIgnoreCase(TommorowToDate()))
			{
				// Tomorrow's symbol is taken from the interval 11:00 to 17:00 UTC, unlike the
				// temperature, which uses a point forecast.
				HomePageActivity_Asker.fetchedData.setTomorrowsymbolvalue(attributes.getValue("number"));
			}
			else if (tm.getFrom().equalsIgnoreCase(DayTommorowFromDate()) &&
					tm.getTo().equalsIgnoreCase(DayTommorowToDate()))
			{
				// Same six-hour window for the day after tomorrow.
				HomePageActivity_Asker.fetchedData.setDaytomosymbolvalue(attributes.getValue("number"));
			}



		}


	}


	@Override
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		if (localName.equals("temperature"))
		{
			Log.v("@@@@@@@ size",""+list.size());
		}


	}

	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {

	String tempString = new String(ch, start, length);
	// Text accumulates into the builder that startElement resets, so it holds only the text since
	// the latest start tag.
	builder.append(tempString);}

	private String CurrentTimeOneHrsAfter()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR_OF_DAY,1);  // number of hours to add
		Date date = calendar.getTime();
		int year=calendar.get(Calendar.YEAR);
		int month=calendar.get(Calendar.MONTH);
		int day=calendar.get(Calendar.DAY_OF_MONTH);

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH");
		String time = df.format(date);
		Log.v("@@@ current time",""+time);
		time=time.replace(" ","T");
		// Example: local hour 14 plus one gives a string ending in T15:00:00Z; minutes and seconds
		// are always written as zero.
		String results=time+":00:00Z";
		return results;
	}
	private String CurrentTimeThreeHrsAfter()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR_OF_DAY,4);  // number of hours to add
		Date date = calendar.getTime();
		int year=calendar.get(Calendar.YEAR);
		int month=calendar.get(Calendar.MONTH);
		int day=calendar.get(Calendar.DAY_OF_MONTH);

		DateFormat df = new SimpleDateFormat("YYYY-mmm-dd HH");
		String time = df.format(date);
		Log.v("@@@ current time",""+time);
		time=time.replace(" ","T");
		String results=time+":00:00Z";
		return results;
	}
	private String CurrentTimeFourHrsAfter()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR_OF_DAY,4);  // number of hours to add
		Date date = calendar.getTime();
		int year=calendar.get(Calendar.YEAR);
		int month=calendar.get(Calendar.MONTH);
		int day=calendar.get(Calendar.DAY_OF_MONTH);

		DateFormat df = new SimpleDateFormat("YYYY-mmm-dd HH");
		String time = df.format(date);
		Log.v("@@@ current time",""+time);
		time=time.replace(" ","T");
		String results=time+":00:00Z";
		return results;
	}

	private String CurrentTimeIs()
	{
		// Create a Calendar Object
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		// Change the date output format using SimpleDateFormat
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH");
		// The pattern keeps only the hour, so the result has the same layout as above for the
		// current local hour.
		String formattedDate = df.format(c.getTime());
		Log.v("@@@ current time",""+formattedDate);
		formattedDate=formattedDate.replace(" ","T");
		formattedDate=formattedDate+":00:00Z";
		return formattedDate;
	}

	private String TommorowFromDate()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 1);  // number of days to add
		Date tomorrow = calendar.getTime();

		// Print
		System.out.println(  "tomorrow: " + tomorrow  );

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String time = df.format(tomorrow);

		// The local calendar supplies the date; parsing and reformatting in UTC with the same
		// pattern leaves the string unchanged, and on a ParseException the bare date is returned
		// instead.
		DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		df1.setTimeZone(TimeZone.getTimeZone("Zulu"));
		Date date;
		try {
			date = df1.parse(time+"T11:00:00Z");
			time= df1.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return time;
	}


	private String TommorowToDate()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 1);  // number of days to add
		Date tomorrow = calendar.getTime();

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String time = df.format(tomorrow);
		Log.v("@@@ current time",""+time);
		DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		df1.setTimeZone(TimeZone.getTimeZone("Zulu"));
		Date date;
		try {
			// Same as TommorowFromDate but at 17:00 UTC, the end of the symbol window.
			date = df1.parse(time+"T17:00:00Z");
			time= df1.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return time;
	}

	private String DayTommorowFromDate()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 2);  // number of days to add
		Date tomorrow = calendar.getTime();

		// Print
		System.out.println(  "tomorrow: " + tomorrow  );

		// The pattern ends in a space, which replace turns into the T separator, so the result is
		// the date followed by T11:00:00Z.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
		String time = df.format(tomorrow);
		Log.v("@@@ current time",""+time);
		time=time.replace(" ","T");
		return time+"11:00:00Z";
	}
	private String DayTommorowToDate()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 2);  // number of days to add
		Date tomorrow = calendar.getTime();

		// Print
		System.out.println(  "tomorrow: " + tomorrow  );

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
		String time = df.format(tomorrow);
		Log.v("@@@ current time",""+time);
		time=time.replace(" ","T");
		return time+"17:00:00Z";
	}

	/**
	 * Parses a UTC timestamp, adds one hour and formats it back; for example T23:00:00Z rolls over
	 * to T00:00:00Z on the next day.
	 */
	private String getDateZuluonehrs(String dateis) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		df.setTimeZone(TimeZone.getTimeZone("Zulu"));

		Date date =df.parse(dateis);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.HOUR_OF_DAY, 1);
		date = cal.getTime();
		String finaldate=df.format(date);

		System.out.println("Plus three add is " + finaldate);
		return finaldate;
	}

	/**
	 * Adds three hours the same way and also stores the result in curdate, so the symbol branch
	 * can use it later.
	 */
	private String getDateTree(String dateis) throws ParseException
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		df.setTimeZone(TimeZone.getTimeZone("Zulu"));

		Date date =df.parse(dateis);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.HOUR_OF_DAY, 3);
		date = cal.getTime();
		String finaldate=df.format(date);

		System.out.println("Plus three add is " + finaldate);
		curdate=finaldate;
		return finaldate;
	}
	/**
	 * Builds tomorrow at 12:00:00 local time and prints it in UTC with a slash-separated layout;
	 * nothing is returned or stored.
	 */
	private void zolluformat()
	{
		Calendar calendar = Calendar.getInstance();
  		calendar.add(Calendar.DAY_OF_YEAR, 1);  // number of days to add
  	Date tomorrow = calendar.getTime();

		tomorrow.setHours(12);
		tomorrow.setMinutes(0);
		tomorrow.setSeconds(0);
		System.out.println(  "The Date is the" + tomorrow  );
		String myFormat = "yyyy/MM/dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
		sdf.setTimeZone(TimeZone.getTimeZone("Zulu"));
		String formatted=sdf.format(tomorrow);
		System.out.println(  "The Date is the" + formatted  );
}

}
