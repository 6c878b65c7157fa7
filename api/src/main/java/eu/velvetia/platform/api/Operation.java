package eu.velvetia.platform.api;

/**
 * What a registry method does, and the REST method that serves it.
 */
public enum Operation {

    FIND_ALL("get"),
    FIND_BY_ID("get"),
    CREATE("post");

    private final String restMethod;

    Operation(String restMethod) {
        this.restMethod = restMethod;
    }

    public String getRestMethod() {
        return restMethod;
    }
}
