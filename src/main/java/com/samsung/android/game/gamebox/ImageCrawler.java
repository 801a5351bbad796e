/*
 * Collects image URLs for a game name by scraping Google image-search result pages with Jsoup,
 * then hands the list to a GameDataListCallback. Each getCrawledImageUrl call resets the shared
 * state and starts getImageUrl, which builds the search URL and runs a DownloadTask. That task's
 * onPostExecute calls the parser set just before it, which appends links and chains the next page
 * until three pages are read. For a GameInfo request, blocked URLs are removed and recommended
 * URLs are put first. All request state lives on the one lazily created instance, so a new request
 * replaces the state of one still running.
 */
package com.samsung.android.game.gamebox;

import android.os.AsyncTask;

import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.network.model.common.BlockImage;
import com.samsung.android.game.gamebox.network.model.common.RecommendImage;
import com.samsung.android.game.gamebox.util.GameBoxConfig;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ImageCrawler {
    private static final String TAG = "ImageCrawler";
    /**
     * Counts the pages beyond the first: with the post-increment check in the parser, pages 0, 1
     * and 2 are fetched before the result is reported.
     */
    private static final int MAX_REQUEST_COUNT = 2;
    private static ImageCrawler gInstance = null;
    private ArrayList<String> mUrlList;
    private GameDataListCallback<String> callback;
    private int requestCount = 0;
    private List<String> mRecommendedImageList;
    private List<String> mBlockImageList;

    private onPostExecute mPostExecuteCb;
    private DownloadTask mDownloadTask;

    public interface onPostExecute {
        void onGetData(Document doc) throws IOException;
    }

    public static ImageCrawler getInstance() {
        if (gInstance == null) {
            gInstance = new ImageCrawler();
        }
        return gInstance;
    }

    private void setOnPostExecuteCb(onPostExecute cb) {
        mPostExecuteCb = cb;
    }

    /**
     * Cancelling the previous task keeps its onPostExecute, and so the parser, from running for a
     * stale page, because AsyncTask calls onCancelled instead.
     */
    private void doDownloadTask(String url) {
        if (mDownloadTask != null) {
            mDownloadTask.cancel(true);
        }
        mDownloadTask = new DownloadTask();
        mDownloadTask.execute(url);
    }

    /**
     * Each next page is started from the previous page's parser, so cancelling the running task
     * also ends the chain, and the callback is then never called.
     */
    public void cancelCrawledImageUrl() {
        if (mDownloadTask != null) {
            mDownloadTask.cancel(true);
            mDownloadTask = null;
        }
    }

    private class DownloadTask extends AsyncTask<String, Void, Document> {

        @Override
        protected Document doInBackground(String... params) {
            // A failed fetch is swallowed and yields null, which the parser reports through
            // onError.
            Document doc = null;
            try {
                doc = getDocumentFromUrl(params[0]);
            } catch (IOException e) {
            }
            return doc;
        }

        @Override
        protected void onPostExecute(Document document) {
            // The IOException comes from URLDecoder.decode with a named charset inside the parser,
            // and is only printed.
            try {
                mPostExecuteCb.onGetData(document);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private Document getDocumentFromUrl(String url) throws IOException {
        return Jsoup.connect(url).get();
    }

    /**
     * Searches by plain name, with no game suffix and no blocked URLs. A recommended list left by
     * an earlier game request is emptied but kept, so results are reported through it, and an
     * empty crawl then gives an empty list instead of onError.
     */
    public void getCrawledImageUrl(String gameName, GameDataListCallback<String> callback) {
        requestCount = 0;
        this.callback = callback;
        if (mUrlList != null) {
            mUrlList.clear();
        }
        if (mRecommendedImageList != null) {
            mRecommendedImageList.clear();
        }
        mBlockImageList = null;

        mUrlList = new ArrayList<>();
        getImageUrl(gameName, false);
    }

    public void getCrawledImageUrl(GameInfo gameInfo, GameDataListCallback<String> callback) {
        requestCount = 0;
        this.callback = callback;
        mUrlList = new ArrayList<>();
        if (mRecommendedImageList != null) {
            mRecommendedImageList.clear();
        }

        // When the game has no recommended list, the emptied list from an earlier call stays in
        // place rather than becoming null.
        if (gameInfo.getRecommendedImageList() != null) {
            mRecommendedImageList = new ArrayList<>();
            for (RecommendImage image : gameInfo.getRecommendedImageList()) {
                mRecommendedImageList.add(image.getUrl());
            }
        }

        mBlockImageList = null;
        if (gameInfo.getBlockedImageList() != null) {
            mBlockImageList = new ArrayList<>();
            for (BlockImage image : gameInfo.getBlockedImageList()) {
                mBlockImageList.add(image.getUrl());
            }
        }
        getImageUrl(gameInfo.getGameName(), true);
    }

    /**
     * Line separators become spaces. For a game search a suffix is added: the Korean word for game
     * when the first character is of type OTHER_LETTER, as a Hangul syllable is, otherwise "
     * game". An empty keyword also gets " game", and Space and Race on two lines becomes "Space
     * Race game".
     */
    public static String getDefaultSearchKeyword(String keyword, boolean isCrawlerForGame) {
        {
            if (keyword.contains(System.getProperty("line.separator"))) {
                keyword = keyword.replace(System.getProperty("line.separator"), " ");
            }

            if (isCrawlerForGame) {
                char ch[] = keyword.toCharArray();
                if (ch != null && ch.length > 0) {
                    if (Character.getType(ch[0]) == Character.OTHER_LETTER) {
                        keyword += " 게임";
                    } else {
                        keyword += " game";
                    }
                } else {
                    keyword += " game";
                }
            }

        }
        return keyword;
    }

    private void getImageUrl(String gameName, boolean isCrawlerForGame) {
        String modifiedGameName = getDefaultSearchKeyword(gameName, isCrawlerForGame);

        URL url = null;
        try {
            // '%', spaces, '&', '#' and '+' are escaped, so a literal percent is not read as an
            // escape, a space does not cut the request line and the other marks stay part of the
            // query. The page index drives ijn and start, for example page
            // 2 gives start=42.
            url = new URL(GameBoxConfig.getServerUrl("https://www.google.co.kr") + "/search?q=" +
                modifiedGameName.replace("%", "%25").replace(" ", "%20").replace("&", "%26")
                    .replace("#", "%23").replace("+", "%2B") +
                "&newwindow=1&noj=1&biw=854&bih=975&site=imghp&tbm=isch&ijn=" +
                requestCount + "&start=" + (requestCount * 21));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // The parser captures gameName and isCrawlerForGame, so the following pages repeat the
        // same search; it replaces the single shared callback field that the running task reads
        // when it finishes.
        setOnPostExecuteCb(new onPostExecute() {
            @Override
            public void onGetData(final Document doc) throws IOException {
                if (doc != null && mUrlList != null) {
                    Elements links =
                        doc.select(".rg_di.rg_el.ivg-i");

                    for (int i = 0; i < links.size(); i++) {

                        // The link target holds imgurl=...&imgrefurl=...; start skips the 7
                        // characters of imgurl=, and end steps back over the &. In
                        // /imgres?imgurl=a%2Fb&imgrefurl=x, imgurl is at 8, so start is 15 and the
                        // decoded value is a/b. A missing imgrefurl makes end -2, and the link is
                        // skipped.
                        Element element = links.get(i).child(0);
                        String link = element.attr("href");
                        int start = link.indexOf("imgurl");
                        int end = link.indexOf("imgrefurl");
                        start += 7;
                        end -= 1;
                        if (start > 0 && link.length() > start && end > 0 && link.length() > end) {
                            link = URLDecoder.decode(link.substring(start, end), "UTF-8");
                            mUrlList.add(link);
                        }
                    }

                    // Fetch further result pages before reporting
                    if (requestCount++ < MAX_REQUEST_COUNT) {

                        getImageUrl(gameName, isCrawlerForGame);

                    } else {

                        // Blocked URLs are removed first. Crawled URLs that are already
                        // recommended are then dropped and the rest appended, so recommended
                        // images lead without duplicates: recommended [r1], crawled [c1, r1, b1]
                        // and blocked [b1] give [r1, c1].
                        if (mUrlList.size() > 0) {
                            if (mBlockImageList != null) {
                                mUrlList.removeAll(mBlockImageList);
                            }

                            if (mRecommendedImageList != null) {

                                mUrlList.removeAll(mRecommendedImageList);
                                mRecommendedImageList.addAll(mUrlList);
                                callback.onUpdate(mRecommendedImageList);
                            } else {
                                callback.onUpdate(mUrlList);
                            }
                        } else if (mRecommendedImageList != null) {
                            // When nothing was crawled, the recommended list is reported alone if
                            // there is one.
                            callback.onUpdate(mRecommendedImageList);
                        } else {
                            callback.onError("RecommendedImageList is null");
                        }
                    }
                } else if (doc == null) {
                    callback.onError("Document is null");
                }
            }
        });

        // A malformed URL leaves url null, so no task starts and the callback is never called for
        // this request.
        if (url != null) {
            doDownloadTask(url.toString());
        }
    }
}
