/*
 * Parses effect and filter descriptions stored as XML in the app's assets into LWGLEffectObject
 * and LWGLFilterObject trees, and reads the shader source files they name. An effect file lists
 * filter elements. For each filter, a separate filter file is loaded, and the param children
 * nested in that filter element are then collected from the same effect parser. A filter file
 * lists programs, each program lists shaders, and each shader lists uniforms and attributes. Each
 * level has its own read method on one shared pull parser: the method is entered on that element's
 * start tag and returns on its matching end tag, and unknown elements are passed over by skip.
 */
package com.alibaba.android.babylon.graphic;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LWGLAssetsUtil {

    /**
     * Created on the first getInstance call. The class keeps no per-instance state, so one
     * instance can serve every load.
     */
    public static LWGLAssetsUtil sLWGLAssetsUtil;
    public static LWGLAssetsUtil getInstance(){
        if (sLWGLAssetsUtil == null){
            sLWGLAssetsUtil = new LWGLAssetsUtil();
        }
        return sLWGLAssetsUtil;
    }

    /**
     * A null namespace makes require skip the namespace check, which fits parsers that have
     * namespace processing turned off.
     */
    private static final String ns = null;


    /**
     * Builds an effect from effect/<effectPTAH>/<effectPTAH>.xml; for "blur" it opens
     * effect/blur/blur.xml. On an IO or XML error the stack trace is printed and the object is
     * still returned. If parsing stopped early, mFiltes and mParams stay null because they are
     * only assigned after the loop.
     */
    public LWGLEffectObject loadEffectXML(Context ctx, String effectPTAH){
        LWGLEffectObject obj = new LWGLEffectObject();
        InputStream in = null;
        try {
            in = ctx.getAssets().open("effect/" + effectPTAH + "/" + effectPTAH + ".xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the stream.
            parser.setInput(in, null);
            // nextTag skips the prolog and whitespace to reach the root start tag, which require
            // then insists is effect.
            parser.nextTag();

            ArrayList<LWGLFilterObject> filterArrayList = new ArrayList<LWGLFilterObject>();
            ArrayList<LWGLEffectObject.LWGLEffectParam> paramsArrayList = new ArrayList<LWGLEffectObject.LWGLEffectParam>();
            parser.require(XmlPullParser.START_TAG, ns, "effect");
            // Ends on the first END_TAG seen at this level, which is </effect>. Each child element
            // is fully consumed by readEffectParam or skip, so its own end tags never reach this
            // check.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name.equals("filter")) {
                    String aPath = parser.getAttributeValue(null, "name");
                    // repeattime is optional; when it is absent, mRepeatTime is not touched here.
                    String repeatTime = parser.getAttributeValue(null, "repeattime");
                    LWGLFilterObject filterObject = loadFilterXML(ctx, aPath);
                    if (repeatTime != null) {
                        // A non-numeric value throws NumberFormatException, which is not among the
                        // caught exceptions and leaves the method.
                        filterObject.mRepeatTime = Integer.parseInt(repeatTime);
                    }
                    filterArrayList.add(filterObject);
                    // The parser is still on this filter's start tag, because loadFilterXML used
                    // its own stream and parser. The params of all filters go into one list in
                    // document order, each tagged with this filter's asset name.
                    readEffectParam(ctx, aPath, paramsArrayList, parser);
                } else {
                    skip(ctx, parser);
                }
            }
            // Passing a zero-length array yields a correctly typed array sized to the list; with
            // no children the result is empty, not null.
            obj.mFiltes = filterArrayList.toArray(new LWGLFilterObject[0]);
            obj.mParams = paramsArrayList.toArray(new LWGLEffectObject.LWGLEffectParam[0]);
        } catch (IOException e){
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally{
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    //read effect param
    private int readEffectParam(Context ctx, String effectName, ArrayList<LWGLEffectObject.LWGLEffectParam> paramsArrayList, XmlPullParser parser) throws XmlPullParserException, IOException {
        // Reads the param children of one filter element and returns with the parser on </filter>;
        // it always returns 0.
        parser.require(XmlPullParser.START_TAG, ns, "filter");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("param")) {
                LWGLEffectObject.LWGLEffectParam obj = new LWGLEffectObject.LWGLEffectParam();
                parser.require(XmlPullParser.START_TAG, ns, "param");
                obj.mFilterName = effectName;
                obj.mType = parser.getAttributeValue(null, "type");
                obj.mName = parser.getAttributeValue(null, "name");
                obj.mValue = parser.getAttributeValue(null, "value");
                obj.mProgram = parser.getAttributeValue(null, "program");
                obj.mModel = parser.getAttributeValue(null, "model");
                // The filter, program and shader attributes stay strings here; mergeValues later
                // parses them as indexes into mFiltes, mPrograms and mShaders.
                obj.mFilterIndex = parser.getAttributeValue(null, "filter");
                obj.mShadeIndex = parser.getAttributeValue(null, "shader");
                paramsArrayList.add(obj);
                // param must have no content apart from whitespace. nextTag then lands on its end
                // tag, and require rejects anything else with XmlPullParserException.
                parser.nextTag();
                parser.require(XmlPullParser.END_TAG, ns, "param");
            } else {
                skip(ctx, parser);
            }
        }
        return 0;
    }

    /**
     * Builds a filter from filter/<filterPTAH>/<filterPTAH>.xml, with the same error handling as
     * loadEffectXML. mPrograms stays null if parsing stops before the loop finishes.
     */
    public LWGLFilterObject loadFilterXML(Context ctx, String filterPTAH){
        LWGLFilterObject obj = new LWGLFilterObject();
        InputStream in = null;
        try {
            in = ctx.getAssets().open("filter/" + filterPTAH + "/" + filterPTAH + ".xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            parser.nextTag();

            ArrayList<LWGLFilterObject.LWGLProgram> programArrayList = new ArrayList<LWGLFilterObject.LWGLProgram>();
            parser.require(XmlPullParser.START_TAG, ns, "filter");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name.equals("program")) {
                    // filterPTAH is passed down so that shader files resolve inside this filter's
                    // asset folder.
                    LWGLFilterObject.LWGLProgram program = readProgram(ctx, filterPTAH, parser);
                    programArrayList.add(program);
                } else {
                    skip(ctx, parser);
                }
            }
            obj.mPrograms = programArrayList.toArray(new LWGLFilterObject.LWGLProgram[0]);
        } catch (IOException e){
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally{
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    // program
    private LWGLFilterObject.LWGLProgram readProgram(Context ctx, String filterName, XmlPullParser parser) throws XmlPullParserException, IOException {
        // Reads one program element and its shader children, and returns with the parser on
        // </program>.
        LWGLFilterObject.LWGLProgram obj = new LWGLFilterObject.LWGLProgram();
        ArrayList<LWGLFilterObject.LWGLShader> shaderArrayList = new ArrayList<LWGLFilterObject.LWGLShader>();
        parser.require(XmlPullParser.START_TAG, ns, "program");
        // Attributes must be read here, because after the first next() the parser no longer sits
        // on the program start tag.
        obj.mInputFormat = parser.getAttributeValue(null, "inputFormat");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("shader")) {
                LWGLFilterObject.LWGLShader shader = readShader(ctx, filterName, parser);
                shaderArrayList.add(shader);
            } else {
                skip(ctx, parser);
            }
        }
        obj.mShaders = shaderArrayList.toArray(new LWGLFilterObject.LWGLShader[0]);
        return obj;
    }

    // shaders
    private LWGLFilterObject.LWGLShader readShader(Context ctx, String filterName, XmlPullParser parser) throws XmlPullParserException, IOException {
        // Reads one shader element, loads its GLSL source, and splits its children into uniform
        // and attribute lists.
        LWGLFilterObject.LWGLShader obj = new LWGLFilterObject.LWGLShader();
        ArrayList<LWGLFilterObject.LWGLFilterParam> attrArrayList = new ArrayList<LWGLFilterObject.LWGLFilterParam>();
        ArrayList<LWGLFilterObject.LWGLFilterParam> unifArrayList = new ArrayList<LWGLFilterObject.LWGLFilterParam>();
        parser.require(XmlPullParser.START_TAG, ns, "shader");
        // These attributes are read before the loop advances the parser away from the shader start
        // tag.
        obj.mType = parser.getAttributeValue(null, "type");
        obj.mName = parser.getAttributeValue(null, "name");
        obj.mInputImage = parser.getAttributeValue(null, "input_image");
        // Only types fs and vs load source, both from the filter's folder. For shader "main.fs" in
        // filter "sepia", that is filter/sepia/main.fs. Any other type leaves mShaderGLSL unset.
        if ("fs".equals(obj.mType)) {
            obj.mShaderGLSL = readAssertFileData(ctx, "filter/" + filterName + "/" + obj.mName);
        }else if ("vs".equals(obj.mType)){
            obj.mShaderGLSL = readAssertFileData(ctx, "filter/" + filterName + "/" + obj.mName);
        }
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("uniform")) {
                LWGLFilterObject.LWGLFilterParam unform = readUniform(ctx, filterName, parser);
                unifArrayList.add(unform);
            } else if (name.equals("attribute")) {
                LWGLFilterObject.LWGLFilterParam attribute = readAttribute(ctx, filterName, parser);
                attrArrayList.add(attribute);
            } else {
                skip(ctx, parser);
            }
        }
        obj.mAttributes = attrArrayList.toArray(new LWGLFilterObject.LWGLFilterParam[0]);
        obj.mUnifimous = unifArrayList.toArray(new LWGLFilterObject.LWGLFilterParam[0]);
        return obj;
    }

    // read assets file
    private String readAssertFileData(Context ctx, String vertexPath) {
        // Reads the whole asset into a buffer sized by available() and decodes it with the
        // platform default charset. When available() reports 0, the result is an empty string.
        InputStream in = null;
        byte[] buffer = new byte[0];
        try {
            in = ctx.getAssets().open(vertexPath);

            if (in.available()>0){
                buffer = new byte[in.available()];
                in.read(buffer);
            }
        } catch (Exception e){
            e.printStackTrace();
            // Returns null if opening or reading fails; the finally block still closes the stream.
            return null;
        } finally {
            if (in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new String(buffer);
    }

    // uniform
    private LWGLFilterObject.LWGLFilterParam readUniform(Context ctx, String fileName, XmlPullParser parser) throws IOException, XmlPullParserException {
        // mModel is set to "uniform" so uniforms can be told apart from attributes in the shared
        // LWGLFilterParam type. mValue is what mergeValues may overwrite.
        LWGLFilterObject.LWGLFilterParam obj = new LWGLFilterObject.LWGLFilterParam();
        parser.require(XmlPullParser.START_TAG, ns, "uniform");
        obj.mModel = "uniform";
        obj.mKey = parser.getAttributeValue(null, "key");
        obj.mType = parser.getAttributeValue(null, "type");
        obj.mUnifName = parser.getAttributeValue(null, "name");
        obj.mValue = parser.getAttributeValue(null, "value");
        // uniform must be empty, exactly like param, or require throws.
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, ns, "uniform");
        return obj;
    }

    // attribute
    private LWGLFilterObject.LWGLFilterParam readAttribute(Context ctx, String fileName, XmlPullParser parser) throws IOException, XmlPullParserException {
        // Same scheme as readUniform, but the element name goes into mAttrName and no value
        // attribute is read.
        LWGLFilterObject.LWGLFilterParam obj = new LWGLFilterObject.LWGLFilterParam();
        parser.require(XmlPullParser.START_TAG, ns, "attribute");
        obj.mModel = "attribute";
        obj.mKey = parser.getAttributeValue(null,"key");
        obj.mType = parser.getAttributeValue(null, "type");
        obj.mAttrName = parser.getAttributeValue(null, "name");
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, ns, "attribute");
        return obj;
    }

    /**
     * Consumes the current element and all of its descendants by depth counting, ending on the
     * element's own end tag. For <a><b/></a> the count goes 1, then 2 at b's start, 1 at b's end,
     * and 0 at a's end. Text and other events leave the count unchanged.
     */
    private void skip(Context ctx, XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

}
