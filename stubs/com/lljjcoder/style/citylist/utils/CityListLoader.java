// Stand-in for CityPicker's data loader: reads the provinces, cities and districts from the app's
// res/xml/stub_cities.xml once and keeps them.
package com.lljjcoder.style.citylist.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.lljjcoder.style.citythreelist.CityBean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CityListLoader {
    private static CityListLoader instance;
    private List<CityBean> provinces;

    public static synchronized CityListLoader getInstance() {
        if (instance == null) {
            instance = new CityListLoader();
        }
        return instance;
    }

    public synchronized void loadProData(Context context) {
        if (provinces != null) {
            return;
        }
        List<CityBean> loaded = new ArrayList<>();
        int id = context.getResources().getIdentifier("stub_cities", "xml", context.getPackageName());
        XmlResourceParser parser = context.getResources().getXml(id);
        try {
            CityBean province = null;
            CityBean city = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                CityBean place = new CityBean(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "name"));
                if ("province".equals(parser.getName())) {
                    province = place;
                    loaded.add(place);
                } else if ("city".equals(parser.getName()) && province != null) {
                    city = place;
                    province.getChildren().add(place);
                } else if ("area".equals(parser.getName()) && city != null) {
                    city.getChildren().add(place);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("bad city data", e);
        } finally {
            parser.close();
        }
        provinces = loaded;
    }

    /** The provinces, each holding its cities and their districts; load first. */
    public List<CityBean> getProListData() {
        return provinces != null ? provinces : new ArrayList<CityBean>();
    }
}
