// Stand-in for Android's media store provider (the host part Robolectric lacks): images over a folder of files.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Thumbnails;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The "media" authority over the image files under filesDir/media-store: a bucket is a folder
 * (its relative path, e.g. "Pictures/Camera/"). Rows live in memory; the files found at start-up
 * are listed too. Serves content://media/&lt;volume&gt;/images/media[/id] (and an empty images/thumbnails table): query (projection,
 * "col = ?" / "col != ?" selections joined by AND, "col [ASC|DESC], ..." sort orders), openFile
 * (read and write), getType, insert (creates the file) and delete (removes the file).
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {
            ImageColumns._ID, ImageColumns.DATA, ImageColumns.DISPLAY_NAME, ImageColumns.MIME_TYPE,
            ImageColumns.BUCKET_ID, ImageColumns.BUCKET_DISPLAY_NAME, ImageColumns.RELATIVE_PATH,
            ImageColumns.DATE_ADDED};
    private static final Pattern CLAUSE =
            Pattern.compile("\\s*(\\w+)\\s*(=|==|!=|<>)\\s*(\\?|'[^']*'|-?\\d+)\\s*");

    private final Map<Long, Map<String, Object>> rows = new LinkedHashMap<>();
    private long nextId = 1;
    private File root;

    @Override
    public boolean onCreate() {
        root = new File(getContext().getFilesDir(), "media-store");
        List<File> files = new ArrayList<>();
        collect(root, files);
        files.sort(Comparator.comparing(File::getPath));
        // Every file found is listed, whatever its type, where the media store's images table
        // holds only image files.
        for (File file : files) {
            addRow(file, new ContentValues());
        }
        return true;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }

    /** The row id of content://media/volume/images/media/id, -1 for the table, or an error. */
    private static long parse(Uri uri) {
        // The volume segment is not checked, so external, internal or any other volume name all
        // reach the same rows; the media store keeps volumes apart.
        List<String> s = uri.getPathSegments();
        if (s.size() < 3 || s.size() > 4 || !"images".equals(s.get(1)) || !"media".equals(s.get(2))) {
            throw new IllegalArgumentException("Unsupported media uri: " + uri);
        }
        return s.size() == 4 ? Long.parseLong(s.get(3)) : -1;
    }

    private synchronized List<Map<String, Object>> select(Uri uri, String selection, String[] args) {
        long id = parse(uri);
        List<Map<String, Object>> result = new ArrayList<>();
        List<Object[]> clauses = new ArrayList<>();
        int argIndex = 0;
        if (selection != null && !selection.trim().isEmpty()) {
            for (String clause : selection.replaceAll("^\\s*\\((.*)\\)\\s*$", "$1").split("(?i)\\s+AND\\s+")) {
                Matcher m = CLAUSE.matcher(clause);
                if (!m.matches() || !Arrays.asList(COLUMNS).contains(m.group(1))) {
                    // Other SQL the media store accepts, such as OR, LIKE, IN or comparisons like
                    // <, ends here in IllegalArgumentException.
                    throw new IllegalArgumentException("Unsupported selection: " + selection);
                }
                String value = m.group(3);
                if (value.equals("?")) {
                    value = args[argIndex++];
                } else if (value.startsWith("'")) {
                    value = value.substring(1, value.length() - 1);
                }
                boolean equal = m.group(2).startsWith("=");
                clauses.add(new Object[]{m.group(1), value, equal});
            }
        }
        for (Map<String, Object> row : rows.values()) {
            if (id >= 0 && (Long) row.get(ImageColumns._ID) != id) {
                continue;
            }
            boolean match = true;
            for (Object[] c : clauses) {
                Object v = row.get((String) c[0]);
                if (String.valueOf(v).equals(c[1]) != (Boolean) c[2]) {
                    match = false;
                }
            }
            if (match) {
                result.add(row);
            }
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 3 && segments.get(1).equals("images") && segments.get(2).equals("thumbnails")) {
            // Glide asks this table for small loads; no thumbnails are made here: the table is empty.
            return new MatrixCursor(projection != null ? projection : new String[]{Thumbnails._ID, Thumbnails.DATA});
        }
        String[] columns = projection == null ? COLUMNS : projection;
        // Columns the media store has but this table lacks, such as SIZE, WIDTH or DATE_TAKEN,
        // throw here instead of reading their values.
        for (String c : columns) {
            if (!Arrays.asList(COLUMNS).contains(c)) {
                throw new IllegalArgumentException("Unknown column: " + c);
            }
        }
        List<Map<String, Object>> found = select(uri, selection, selectionArgs);
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            Comparator<Map<String, Object>> order = null;
            for (String key : sortOrder.trim().split("\\s*,\\s*")) {
                String[] parts = key.split("\\s+");
                if (!Arrays.asList(COLUMNS).contains(parts[0]) || parts.length > 2) {
                    throw new IllegalArgumentException("Unsupported sort order: " + sortOrder);
                }
                Comparator<Map<String, Object>> one = Comparator.comparing(
                        r -> (Comparable) r.get(parts[0]), Comparator.nullsFirst(Comparator.naturalOrder()));
                if (parts.length == 2 && parts[1].equalsIgnoreCase("DESC")) {
                    one = one.reversed();
                }
                order = order == null ? one : order.thenComparing(one);
            }
            found.sort(order);
        }
        MatrixCursor cursor = new MatrixCursor(columns, found.size());
        for (Map<String, Object> row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        if (parse(uri) < 0) {
            return "vnd.android.cursor.dir/image";
        }
        List<Map<String, Object>> found = select(uri, null, null);
        return found.isEmpty() ? null : (String) found.get(0).get(ImageColumns.MIME_TYPE);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (parse(uri) >= 0) {
            throw new IllegalArgumentException("Insert into a table uri, not " + uri);
        }
        // Only RELATIVE_PATH, DISPLAY_NAME and MIME_TYPE are taken from the values; the media
        // store also keeps others such as IS_PENDING.
        values = values == null ? new ContentValues() : values;
        // Any relative path is accepted; the media store refuses an image whose primary directory
        // is not DCIM or Pictures.
        String relative = values.getAsString(ImageColumns.RELATIVE_PATH);
        relative = relative == null ? "Pictures/" : relative.endsWith("/") ? relative : relative + "/";
        String name = values.getAsString(ImageColumns.DISPLAY_NAME);
        if (name == null) {
            name = "IMG_" + nextId + ".jpg";
        }
        File dir = new File(root, relative);
        File file = new File(dir, name);
        // Like the media store: a taken name gets " (n)" before its extension.
        int dot = name.lastIndexOf('.');
        for (int n = 1; file.exists(); n++) {
            file = new File(dir, dot > 0 ? name.substring(0, dot) + " (" + n + ")" + name.substring(dot)
                    : name + " (" + n + ")");
        }
        try {
            if ((!dir.isDirectory() && !dir.mkdirs()) || !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        long id = addRow(file, values);
        Uri itemUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(itemUri, null);
        return itemUri;
    }

    private long addRow(File file, ContentValues values) {
        long id = nextId++;
        String name = file.getName();
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        long now = System.currentTimeMillis();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(ImageColumns._ID, id);
        row.put(ImageColumns.DATA, file.getAbsolutePath());
        row.put(ImageColumns.DISPLAY_NAME, name);
        // Any given MIME type is stored; the media store rejects a non-image type for the images
        // table.
        row.put(ImageColumns.MIME_TYPE, values.containsKey(ImageColumns.MIME_TYPE)
                ? values.getAsString(ImageColumns.MIME_TYPE) : mime == null ? "image/jpeg" : mime);
        row.put(ImageColumns.RELATIVE_PATH, root.toURI().relativize(file.getParentFile().toURI()).getPath());
        row.put(ImageColumns.BUCKET_ID, (long) file.getParentFile().getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        row.put(ImageColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        row.put(ImageColumns.DATE_ADDED, now / 1000);
        rows.put(id, row);
        return id;
    }

    /** Nothing here changes rows in place. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The media store itself updates rows, for example a new DISPLAY_NAME or IS_PENDING
        // cleared; here every update throws.
        throw new UnsupportedOperationException("update is not served here");
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Map<String, Object>> found = select(uri, selection, selectionArgs);
        for (Map<String, Object> row : found) {
            new File((String) row.get(ImageColumns.DATA)).delete();
            rows.remove(row.get(ImageColumns._ID));
        }
        if (!found.isEmpty()) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return found.size();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (parse(uri) < 0) {
            throw new FileNotFoundException("Not an item: " + uri);
        }
        List<Map<String, Object>> found = select(uri, null, null);
        if (found.isEmpty()) {
            throw new FileNotFoundException("No media item " + uri);
        }
        File file = new File((String) found.get(0).get(ImageColumns.DATA));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }
}
