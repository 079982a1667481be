// Stand-in for RSS Parser (com.prof.rssparser, old callback API): execute(url) fetches the feed on a background
// thread, parses its RSS 2.0 items and hands them to the onFinish callback (waiting for it if it is set later).
package com.prof.rssparser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

public class Parser {
    private OnTaskCompleted callback;

    public void execute(String url) {
        Thread thread = new Thread(() -> {
            ArrayList<Article> articles = null;
            try {
                articles = parse(url);
            } catch (Exception e) {
                // delivered as onError()
            }
            OnTaskCompleted c = awaitCallback();
            // Both callbacks run on this background thread. The library's old AsyncTask-based
            // Parser delivered them on the main thread. So a callback that touches views here must
            // hand off to the main thread itself.
            if (articles != null) c.onTaskCompleted(articles);
            else c.onError();
        });
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void onFinish(OnTaskCompleted callback) {
        this.callback = callback;
        notifyAll();
    }

    private synchronized OnTaskCompleted awaitCallback() {
        while (callback == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return callback;
    }

    private static ArrayList<Article> parse(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        NodeList items;
        try (InputStream in = c.getInputStream()) {
            items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("item");
        }
        ArrayList<Article> articles = new ArrayList<>();
        for (int i = 0; i < items.getLength(); i++) {
            Article a = new Article();
            for (Node n = items.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) continue;
                Element e = (Element) n;
                String text = e.getTextContent().trim();
                switch (e.getTagName()) {
                    case "title": a.setTitle(text); break;
                    case "link": a.setLink(text); break;
                    case "pubDate": a.setPubDate(text); break;
                    case "description": a.setDescription(text); break;
                    case "image": a.setImage(text); break;
                    case "enclosure":
                    case "media:content": a.setImage(e.getAttribute("url")); break;
                }
            }
            articles.add(a);
        }
        return articles;
    }

    public interface OnTaskCompleted {
        void onTaskCompleted(ArrayList<Article> list);

        void onError();
    }
}
