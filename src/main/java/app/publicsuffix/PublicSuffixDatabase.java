/*
 * Works out which trailing labels of a host name make up the matching public suffix rule plus one
 * more label, using a bundled rule list. On the first lookup, one thread reads a gzip resource
 * holding two length-prefixed byte blocks (suffix rules and exception rules) into shared fields,
 * while concurrent callers wait on a latch until that read ends; setRules can install the blocks
 * instead. findMatchingRule binary-searches the newline-separated blocks for exact, wildcard and
 * exception matches, and getEffectiveTldPlusOne turns the chosen rule into a count of trailing
 * labels to keep.
 */
package app.publicsuffix;

import okhttp3.internal.Util;
import okhttp3.internal.platform.Platform;

import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

import app.codec2.XorDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.IDN;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * PublicSuffixDatabase：域名后缀匹配工具
 */
public final class PublicSuffixDatabase {

    /**
     * Public and mutable; it is only read during the first lookup, so it must be set before
     * getEffectiveTldPlusOne is first called.
     */
    public static String publicSuffixResourcePath = XorDecoder.decodeString(new byte[]{}, "");//内置文件。

    /**
     * Label swapped in for domain labels when searching wildcard rules.
     */
    private static final byte[] WILDCARD_LABEL = {'*'};
    private static final String[] EMPTY_RULE = new String[0];
    /**
     * Returned when neither an exact nor a wildcard rule matches.
     */
    private static final String[] PREVAILING_RULE = {XorDecoder.decodeString(new byte[]{}, "")};

    private static final byte EXCEPTION_MARKER = '!';
    /**
     * The single shared instance; the rule bytes are loaded lazily into it, not here.
     */
    private static final PublicSuffixDatabase instance = new PublicSuffixDatabase();

    /**
     * Flipped from false to true exactly once, by the thread that will do the load.
     */
    private final AtomicBoolean listRead = new AtomicBoolean(false);
    /**
     * Released once loading finishes or fails, so threads that lost the race in findMatchingRule
     * stop waiting.
     */
    private final CountDownLatch readCompleteLatch = new CountDownLatch(1);

    /**
     * Both blocks stay null until a load succeeds; findMatchingRule treats a null suffix block as
     * unusable.
     */
    private byte[] publicSuffixListBytes;
    private byte[] exceptionListBytes;

    /** 加载规则，读取被中断时重试 */
    private void readTheListUninterruptibly() {
        // Remembers an interrupt so it can be restored after the retries instead of being lost.
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    readTheList();
                    return;
                } catch (InterruptedIOException e) {
                    interrupted = true;
                    // 继续重试
                } catch (IOException e) {
                    // Any other I/O failure is logged at level 5 and not retried, leaving the rule
                    // fields null.
                    Platform.get().log(XorDecoder.decodeString(new byte[]{}, ""), 5, e);
                    return;
                }
            }
        } finally {
            // Runs on success and failure alike, so waiters are never blocked forever.
            readCompleteLatch.countDown();
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static PublicSuffixDatabase getInstance() {
        return instance;
    }

    private void readTheList() throws IOException {
        byte[] publicSuffixListBytes = null;
        byte[] exceptionListBytes = null;

        // A missing resource leaves both fields null, which makes findMatchingRule throw.
        InputStream is = PublicSuffixDatabase.class.getResourceAsStream(publicSuffixResourcePath);
        if (is == null) {
            // 资源缺失时直接返回
            return;
        }

        BufferedSource bufferedSource = Okio.buffer(new GzipSource(Okio.source(is)));
        try {
            // Each block is a 4-byte big-endian length from okio followed by that many bytes:
            // suffix rules first, then exception rules.
            int totalBytes = bufferedSource.readInt();
            publicSuffixListBytes = new byte[totalBytes];
            bufferedSource.readFully(publicSuffixListBytes);

            totalBytes = bufferedSource.readInt();
            exceptionListBytes = new byte[totalBytes];
            bufferedSource.readFully(exceptionListBytes);
        } finally {
            Util.closeQuietly(bufferedSource);
        }

        // Published under the same lock that findMatchingRule checks.
        synchronized (this) {
            this.publicSuffixListBytes = publicSuffixListBytes;
            this.exceptionListBytes = exceptionListBytes;
        }

        readCompleteLatch.countDown();
    }

    /**
     * Searches a sorted block of newline-terminated rules for one equal to the labels from
     * labelIndex to the end joined by '.'; returns the rule text, or null. Every rule, the last
     * included, must be followed by '\n', since the scans stop only at that byte.
     */
    private static String binarySearch(byte[] rules, byte[][] domainLabels, int labelIndex) {
        int start = 0;
        int end = rules.length;
        while (start < end) {
            int mid = (start + end) / 2;
            // Moves from an arbitrary midpoint back to the start of its rule line; reaching -1
            // means the first line, and the increment below turns it into 0.
            while (mid > -1 && rules[mid] != '\n') {
                mid--;
            }
            mid++;
            int segmentLen = 1;
            while (rules[mid + segmentLen] != '\n') {
                segmentLen++;
            }

            int compareResult;
            int ruleIndex = mid;
            int matchedLen = 0;
            int currentLabelIdx = labelIndex;
            boolean isDotCompared = false;
            while (true) {
                if (isDotCompared) {
                    // Between labels the domain side contributes a '.' byte; matchedLen was set to
                    // -1 so the increment after this step starts the next label at 0.
                    compareResult = '.' - (rules[ruleIndex] & 0xff);
                    isDotCompared = false;
                } else {
                    // Bytes are compared unsigned, matching the byte order the list must be sorted
                    // in.
                    compareResult = (domainLabels[currentLabelIdx][matchedLen] & 0xff) - (rules[ruleIndex] & 0xff);
                }
                if (compareResult != 0) {
                    break;
                }
                matchedLen++;
                ruleIndex++;

                boolean ruleFullyMatched = ruleIndex - mid == segmentLen;
                if (ruleFullyMatched) {
                    break;
                }

                if (domainLabels[currentLabelIdx].length == matchedLen) {
                    // 已比较到最后一个标签的末尾
                    if (currentLabelIdx == domainLabels.length - 1) {
                        break;
                    }
                    currentLabelIdx++;
                    matchedLen = -1;
                    isDotCompared = true;
                }
            }

            if (compareResult < 0) {
                end = mid - 1;
            } else if (compareResult > 0) {
                start = mid + segmentLen + 1;
            } else {
                // A shared prefix is not yet a match: for labels {"a","bc"} against rule "a", the
                // rule ends first, so the remaining label bytes are larger and the search moves
                // right.
                int remainingRuleLen = segmentLen - (ruleIndex - mid);
                int remainingLabelLen = domainLabels[currentLabelIdx].length - matchedLen;
                for (int i = currentLabelIdx + 1; i < domainLabels.length; i++) {
                    remainingLabelLen += domainLabels[i].length;
                }
                if (remainingLabelLen < remainingRuleLen) {
                    end = mid - 1;
                } else if (remainingLabelLen > remainingRuleLen) {
                    start = mid + segmentLen + 1;
                } else {
                    return new String(rules, mid, segmentLen, StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private String[] findMatchingRule(String[] domainLabels) {
        // The plain read skips the compare-and-set once loading has started; only the winner
        // loads, everyone else waits on the latch.
        if (!listRead.get() && listRead.compareAndSet(false, true)) {
            readTheListUninterruptibly();
        } else {
            try {
                readCompleteLatch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        synchronized (this) {
            if (publicSuffixListBytes == null) {
                throw new IllegalStateException(XorDecoder.decodeString(new byte[]{}, ""));
            }
        }

        byte[][] domainLabelBytes = new byte[domainLabels.length][];
        for (int i = 0; i < domainLabels.length; i++) {
            domainLabelBytes[i] = domainLabels[i].getBytes(StandardCharsets.UTF_8);
        }

        String prevailingRule = null;

        // labelIndex 0 covers every label, so the first hit is the exact rule with the most
        // labels.
        for (int labelIndex = 0; labelIndex < domainLabelBytes.length; labelIndex++) {
            prevailingRule = binarySearch(publicSuffixListBytes, domainLabelBytes, labelIndex);
            if (prevailingRule != null) {
                break;
            }
        }

        String wildcardRule = null;
        if (domainLabelBytes.length > 1) {
            byte[][] labelsWithWildcard = domainLabelBytes.clone();
            // The loop stops before the last label, so a wildcard never stands for the final label
            // alone.
            for (int labelIndex = 0; labelIndex < labelsWithWildcard.length - 1; labelIndex++) {
                labelsWithWildcard[labelIndex] = WILDCARD_LABEL;
                wildcardRule = binarySearch(publicSuffixListBytes, labelsWithWildcard, labelIndex);
                if (wildcardRule != null) {
                    break;
                }
            }
        }

        String exceptionRule = null;
        // Exception rules are only consulted once a wildcard rule matched.
        if (wildcardRule != null) {
            for (int labelIndex = 0; labelIndex < domainLabelBytes.length - 1; labelIndex++) {
                String matched = binarySearch(exceptionListBytes, domainLabelBytes, labelIndex);
                if (matched != null) {
                    exceptionRule = matched;
                    break;
                }
            }
        }

        if (exceptionRule != null) {
            return (XorDecoder.decodeString(new byte[]{}, "") + exceptionRule).split(XorDecoder.decodeString(new byte[]{}, ""));
        } else if (prevailingRule == null && wildcardRule == null) {
            return PREVAILING_RULE;
        }

        String[] result;
        String[] rules = prevailingRule != null
                ? prevailingRule.split(XorDecoder.decodeString(new byte[]{}, ""))
                : EMPTY_RULE;

        String[] wildcardRules = wildcardRule != null
                ? wildcardRule.split(XorDecoder.decodeString(new byte[]{}, ""))
                : EMPTY_RULE;

        // Keeps whichever rule splits into more pieces; on a tie the wildcard rule wins.
        if (rules.length > wildcardRules.length) {
            result = rules;
        } else {
            result = wildcardRules;
        }

        return result;
    }

    void setRules(byte[] publicSuffixListBytes, byte[] exceptionListBytes) {
        // Installs rule blocks directly and marks them loaded, so the resource is never read.
        this.publicSuffixListBytes = publicSuffixListBytes;
        this.exceptionListBytes = exceptionListBytes;
        listRead.set(true);
        readCompleteLatch.countDown();
    }

    public String getEffectiveTldPlusOne(String domain) {
        if (domain == null) {
            throw new NullPointerException(XorDecoder.decodeString(new byte[]{}, ""));
        }

        String unicodeDomain = IDN.toUnicode(domain);
        String[] domainLabels = unicodeDomain.split(XorDecoder.decodeString(new byte[]{}, ""));
        String[] rules = findMatchingRule(domainLabels);
        // The domain has exactly as many labels as the rule, so it is itself a suffix and has no
        // registrable part.
        if (domainLabels.length == rules.length && rules[0].charAt(0) != EXCEPTION_MARKER) {
            return null;
        }

        int i;
        int j;
        // For an exception rule the kept labels equal the rule's piece count; otherwise one more.
        // Example: 4 labels and a 2-piece normal rule give i=4, j=3, so copying starts at index 1
        // and the last 3 labels are returned.
        if (rules[0].charAt(0) == EXCEPTION_MARKER) {
            i = domainLabels.length;
            j = rules.length;
        } else {
            i = domainLabels.length;
            j = rules.length + 1;
        }

        StringBuilder result = new StringBuilder();
        // Labels are copied from the caller's original string rather than the converted Unicode
        // form.
        String[] privateDomains = domain.split(XorDecoder.decodeString(new byte[]{}, ""));
        for (int k = i - j; k < privateDomains.length; k++) {
            result.append(privateDomains[k]).append('.');
        }
        result.deleteCharAt(result.length() - 1);
        return result.toString();
    }
}
