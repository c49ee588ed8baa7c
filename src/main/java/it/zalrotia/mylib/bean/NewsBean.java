/*
 * Holds a list of news items and a list of news categories, built either from ready lists or by
 * parsing a JSON object. The JSON constructor reads categories from the "tipologie" array and news
 * from "news", falling back to "newsFiglie". Entries that fail to parse are logged and dropped
 * rather than aborting the whole list. When a source array is absent the matching list stays null,
 * so callers of getNews and getNewsTypes must handle null as well as empty.
 */
package it.zalrotia.mylib.bean;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.control.Profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsBean {

    private List<News> news;
    private List<NewsType> newsTypes;

    public NewsBean() {
        super();
    }

    public NewsBean(JSONObject jBean) {
        newsTypes = parseNewsTypes(jBean);
        news = parseNews(jBean);
    }

    public NewsBean(List<NewsType> newsTypes, List<News> news) {
        this.newsTypes = newsTypes;
        this.news = news;
    }

    /**
     * Dato il JSON delle news, ne estrapola la lista di oggetti News
     * @param jResponse Il JSON delle news
     * @return Lista di oggetti News
     */
    private List<News> parseNews(JSONObject jResponse) {

        JSONArray jArray = jResponse.optJSONArray("news");

        // A missing or non-array "news" value triggers the fallback; only when neither key holds
        // an array does the method return null rather than an empty list.
        if (jArray == null) {
            jArray = jResponse.optJSONArray("newsFiglie");

            if (jArray == null)
                return null;
        }

        List<News> list = new ArrayList<News>(jArray.length());

        for (int i = 0; i < jArray.length(); i++) {

            try {
                JSONObject jsonObject = jArray.getJSONObject(i);

                // When the profile code equals GAL in any case, an item whose serialized JSON
                // contains this phrase is skipped and never reaches the list.
                if (Profile.cdPolo().equalsIgnoreCase("GAL") && jsonObject.toString().contains("Conosci il grecanico?")) {
                    continue;
                }

                News news = new News(jsonObject);
                list.add(news);
            } catch (Exception e) {
                SLog.e("Error parsing news", e);
            }
        }

        return list;

    }


    /**
     * Dato il JSON delle news, ne estrapola la lista di tipologie
     * @param jResponse Il JSON delle news
     * @return Lista di oggetti NewsType
     */
    private List<NewsType> parseNewsTypes(JSONObject jResponse) {

        JSONArray jArray = jResponse.optJSONArray("tipologie");

        if (jArray == null)
            return null;

        List<NewsType> list = new ArrayList<NewsType>(jArray.length());

        for (int i = 0; i < jArray.length(); i++) {


            try {
                JSONObject jsonObject = jArray.getJSONObject(i);
                NewsType news = new NewsType(jsonObject);
                list.add(news);
            } catch (JSONException e) {
                SLog.e("Error parsing news types", e);
            }
        }
        return list;

    }

    public List<NewsType> getNewsTypes() {
        return newsTypes;
    }


    public List<News> getNews() {
        return news;
    }


    public void setNews(List<News> news) {
        this.news = news;
    }
}
