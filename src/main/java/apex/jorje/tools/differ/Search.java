package apex.jorje.tools.differ;

import java.util.List;

/**
 * Integer search.
 */
class Search {

    /**
     * Naive iterator search. Search linearly from start position trying to find the best fit index.
     *
     * @param <T>          data type, only requires comparable.
     * @param list         the list to search through.
     * @param start        starting index.
     * @param key          the item to search for.
     * @return the best fit position, or 0 if the list is empty or start is negative.
     */
    @SuppressWarnings("unused")
    static <T> int iterativeSearch(List<? extends Comparable<T>> list, T key, int start) {
        if (list.isEmpty() || start < 0) {
            return 0;
        }
        if (start >= list.size()) {
            return list.size();
        }
        int lastCompare = list.get(start).compareTo(key);
        for (int i = start; i < list.size() - 1; i++) {
            if (lastCompare == 0) {
                return i;
            } else if (lastCompare > 0) {
                return i;
            }
            final int nextCompare = list.get(i + 1).compareTo(key);
            if (nextCompare > 0) {
                return i + 1;
            } else {
                lastCompare = nextCompare;
            }
        }
        return list.size();
    }

    /**
     * Search from start position; if the item does not match there,
     * binary search the part of the list on the matching side.
     *
     * @param list         the list to search through.
     * @param start        starting index.
     * @param key          the item to search for.
     * @return the best fit position, or 0 if the list is empty or start is negative.
     */
    @SuppressWarnings("unused")
    static <T> int binarySearch(List<? extends Comparable<T>> list, T key, int start) {
        if (list.isEmpty() || start < 0) {
            return 0;
        }
        if (start >= list.size()) {
            return list.size();
        }
        final int compare = list.get(start).compareTo(key);
        if (compare > 0) {
            return binarySearch(list, key, 0, start - 1);
        } else if (compare < 0) {
            return binarySearch(list, key, start + 1, list.size());
        }  else {
            return start;
        }
    }

    /**
     * Binary search on a range. Search the range for an item. This is the traditional binary search
     * algorithm.
     *
     * @param <T>  data type, only requires comparable.
     * @param list the list to search through.
     * @param key  the item to search for.
     * @param min  starting index.
     * @param max  end index.
     * @return the best fit position.
     */
    static <T> int binarySearch(List<? extends Comparable<T>> list, T key, int min, int max) {
        assert min > -1 : "min is less than 0";
        assert max <= list.size() : "max is greater than the list size";
        if (max < min) {
            return min;
        }
        final int mid = (min + max) / 2;
        if (mid >= list.size()) {
            return list.size();
        }
        final int compare = list.get(mid).compareTo(key);
        if (compare > 0) {
            return binarySearch(list, key, min, mid - 1);
        } else if (compare < 0) {
            return binarySearch(list, key, mid + 1, max);
        } else {
            return mid;
        }
    }

}
