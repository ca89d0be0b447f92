package download.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Download job: a failed download reports the failure and the url may be fetched again. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Test
    public void failedUrlIsReportedAndCanBeRetried() throws Exception {
        FileDownloader downloader = new FileDownloader(RuntimeEnvironment.getApplication());
        final AtomicInteger failures = new AtomicInteger();
        final CountDownLatch done = new CountDownLatch(2);
        downloader.setListener(new DownloadListener2() {
            @Override
            public void onDownloadFailed(String url, int code) {
                failures.incrementAndGet();
                done.countDown();
            }

            @Override
            public void onDownloadSuccess(String path, boolean result) {
                done.countDown();
            }
        });
        // port 9 on 127.0.0.1: nothing answers
        String url = "http://127.0.0.1:9/a.png";
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png").getPath();
        downloader.download(url, path, true, false);
        waitIdle(downloader, url);
        downloader.download(url, path, true, false);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(2, failures.get());
        assertTrue(downloader.inProgress.isEmpty());
    }

    @Test
    public void downloadsThatFinishWhileOthersAreRequestedAreAllTakenOffTheInProgressSets() throws Exception {
        final String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        CacheStore store = new CacheStore() {
            public String getFilePath(String url) {
                return dir + "/" + url.hashCode();
            }

            public boolean finishEdit(String path, boolean success) {
                return success;
            }

            public String openCachedPath(String path) {
                return getFilePath(path);
            }

            public String readString(String cacheFileName) {
                return null;
            }
        };
        for (int round = 0; round < 20; round++) {
            FileDownloader downloader = new FileDownloader(RuntimeEnvironment.getApplication());
            CacheLoader loader = new CacheLoader(store, downloader);
            final CountDownLatch done = new CountDownLatch(2000);
            loader.addListener(new CacheLoader.CacheListener() {
                public void onCached(String key) {
                    done.countDown();
                }

                public void onEvicted(String key) {
                    done.countDown();
                }
            });
            for (int i = 0; i < 2000; i++) {
                loader.preload("http://127.0.0.1:9/" + i + ".png", false);
            }
            assertTrue(done.await(20, TimeUnit.SECONDS));
            downloader.executor.shutdown();
            assertTrue(downloader.executor.awaitTermination(5, TimeUnit.SECONDS));
            assertEquals("round " + round, 0, loader.loadingKeys.size());
            assertEquals("round " + round, 0, downloader.inProgress.size());
        }
    }

    private static void waitIdle(FileDownloader d, String url) throws InterruptedException {
        for (int i = 0; i < 200 && d.inProgress.contains(url); i++) {
            Thread.sleep(50);
        }
    }
}
