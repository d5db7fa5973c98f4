package apex.jorje.lsp.impl.index;

import apex.jorje.lsp.impl.workspace.RootPath;

import com.google.gson.Gson;

/**
 * An sfdx project: its sfdx-project.json and the workspace folder holding it.
 */
public class SfdxProject extends SfdxProjectPOJO {
    public transient RootPath rootPath;

    public static SfdxProject from(String json, RootPath rootPath) {
        SfdxProject project = new Gson().fromJson(json, SfdxProject.class);
        if (project == null) {
            project = new SfdxProject();
        }
        project.rootPath = rootPath;
        return project;
    }
}
